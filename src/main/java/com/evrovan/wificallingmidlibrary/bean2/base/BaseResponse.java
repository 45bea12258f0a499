/*
 * A generic envelope that holds a code and description string plus a payload of type T. The type
 * argument decides what data holds, and toString prints it through the payload's own toString.
 */
package com.evrovan.wificallingmidlibrary.bean2.base;

/**
 * Reply envelope of the app server and the safe server: a result code, its description and
 * the payload.
 */
public class BaseResponse<T> {
    /**
     * The fields have no access modifier, so code in this package can read or write them directly,
     * bypassing the getters and setters.
     */
    String code;
    String description;
    T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * code and description are quoted but data is not, e.g. BaseResponse{code='0',
     * description='ok', data=TokenRp{sc='x'}}, or data=null when absent.
     */
    @Override
    public String toString() {
        return "BaseResponse{" +
                "code='" + code + '\'' +
                ", description='" + description + '\'' +
                ", data=" + data +
                '}';
    }
}
