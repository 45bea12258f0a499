/*
 * Unchecked exception carrying a numeric result code and its text. Rx chains can throw it from a
 * map step, and error handlers can branch on getCode.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

/**
 * A failed request: the server's result code (or the app's own code for network errors) and its description.
 */
public class ApiException extends RuntimeException {
    private final int code;
    /**
     * Same text as getMessage, kept in its own field for getMsg.
     */
    private final String msg;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", msg='" + msg + "'}";
    }
}
