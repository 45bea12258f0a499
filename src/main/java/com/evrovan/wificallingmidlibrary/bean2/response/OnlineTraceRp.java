/*
 * Holds a single username string, package-private, unchecked, and printed quoted by toString.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

public class OnlineTraceRp {
    String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "OnlineTraceRp{" +
                "username='" + username + '\'' +
                '}';
    }
}
