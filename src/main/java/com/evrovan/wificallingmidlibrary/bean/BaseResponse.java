/*
 * Holds only the reply code as a string, null until set or filled from a reply.
 */
package com.evrovan.wificallingmidlibrary.bean;

/**
 * Common part of the payment replies.
 */
public class BaseResponse {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
