/*
 * Holds a bindnumber and a device_type on top of BaseNet, both stored and returned unchanged.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class Recharge extends BaseNet {
    private String bindnumber;
    private String device_type;

    public String getBindnumber() {
        return bindnumber;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    /**
     * Prints both fields quoted, with unset fields shown as null.
     */
    @Override
    public String toString() {
        return "Recharge{" +
                "bindnumber='" + bindnumber + '\'' +
                ", device_type='" + device_type + '\'' +
                '}';
    }
}
