/*
 * Names the package an order applies to by bound number, order id and package code, all plain
 * strings with getters and setters. Both PrePayRequest and PrePayResponse use this type for their
 * package_list, and unlike Package_list it is not Serializable.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class PrePay_package_list {

    private String bindnumber;
    private String orderid;
    private String package_code;

    public String getBindnumber() {
        return bindnumber;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPackage_code() {
        return package_code;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }
}
