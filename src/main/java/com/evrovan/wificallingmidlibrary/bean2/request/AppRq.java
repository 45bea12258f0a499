/*
 * Holds a single appname string; its field is package-private, so package code can set it without
 * the setter.
 */
package com.evrovan.wificallingmidlibrary.bean2.request;

public class AppRq {
    String appname;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }
}
