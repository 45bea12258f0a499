/*
 * Bean on top of BaseNet holding a bound number, authword, order id, channel and a list of
 * MaritimePackage_list entries, with one getter and setter per field.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.util.List;

public class MaritimePackage extends BaseNet {
    private String bindnumber;
    private String authword;
    /**
     * Null until set; the getter returns the same list reference, so changes made through it are
     * seen by this object.
     */
    private List<MaritimePackage_list> package_code_list;
    private String orderid;
    private String package_channel;

    public String getAuthword() {
        return authword;
    }

    public String getBindnumber() {
        return bindnumber;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPackage_channel() {
        return package_channel;
    }

    public List<MaritimePackage_list> getPackage_code_list() {
        return package_code_list;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPackage_channel(String package_channel) {
        this.package_channel = package_channel;
    }

    public void setPackage_code_list(List<MaritimePackage_list> package_code_list) {
        this.package_code_list = package_code_list;
    }

    /**
     * Printing embeds package_code_list through the list's toString, which prints each
     * MaritimePackage_list in turn, and it includes authword.
     */
    @Override
    public String toString() {
        return "MaritimePackage{" +
                "bindnumber='" + bindnumber + '\'' +
                ", authword='" + authword + '\'' +
                ", package_code_list=" + package_code_list +
                ", orderid='" + orderid + '\'' +
                ", package_channel='" + package_channel + '\'' +
                '}';
    }
}
