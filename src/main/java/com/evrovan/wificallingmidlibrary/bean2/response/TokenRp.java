/*
 * Holds a single sc string, package-private and unchecked.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

public class TokenRp {
    String sc;

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    @Override
    public String toString() {
        return "TokenRp{" +
                "sc='" + sc + '\'' +
                '}';
    }
}
