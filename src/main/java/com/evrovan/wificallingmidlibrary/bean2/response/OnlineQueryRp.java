/*
 * Holds a single status string; its value is not checked against any fixed set.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

public class OnlineQueryRp {
    String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "OnlineQueryRp{" +
                "status='" + status + '\'' +
                '}';
    }
}
