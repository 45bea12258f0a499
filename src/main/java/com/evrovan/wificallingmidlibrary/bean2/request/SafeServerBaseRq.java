/*
 * Holds a single bindnumber; the field is package-private, and any value including null is
 * accepted.
 */
package com.evrovan.wificallingmidlibrary.bean2.request;

/**
 * Body shared by most safe server calls: only the bound number.
 */
public class SafeServerBaseRq {
    String bindnumber;

    public String getBindnumber() {
        return bindnumber;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }
}
