/*
 * Adds an authword string and a bindnumber string to what BaseNet declares, each through a plain
 * getter and setter with no checks; both start as null.
 */
package com.evrovan.wificallingmidlibrary.bean;

/**
 * Description：(定位)
 *
 */
public class UpdateLocation extends BaseNet{

    private String authword;
    private String bindnumber;

    public String getAuthword() {
        return authword;
    }

    public String getBindnumber() {
        return bindnumber;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }
}
