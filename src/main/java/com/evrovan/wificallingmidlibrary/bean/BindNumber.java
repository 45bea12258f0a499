/*
 * Holds a bound number with its authword, app version, channel and device type, in addition to
 * whatever BaseNet holds. Each setter stores its argument unchecked and each getter returns it, so
 * an unset field stays null.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class BindNumber extends BaseNet {
    private String bindnumber;
    private String authword;
    private String appversion;
    private String channel;
    private String devicetype;

    public String getBindnumber() {
        return bindnumber;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public String getAuthword() {
        return authword;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    /**
     * Prints the five own fields in declaration order, each in single quotes, e.g.
     * BindNumber{bindnumber='123', authword='null', ...}; a null field appears as the text null
     * and BaseNet's fields are not printed.
     */
    @Override
    public String toString() {
        return "BindNumber{" +
                "bindnumber='" + bindnumber + '\'' +
                ", authword='" + authword + '\'' +
                ", appversion='" + appversion + '\'' +
                ", channel='" + channel + '\'' +
                ", devicetype='" + devicetype + '\'' +
                '}';
    }
}
