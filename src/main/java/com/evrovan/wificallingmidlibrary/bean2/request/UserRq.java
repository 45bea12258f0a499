package com.evrovan.wificallingmidlibrary.bean2.request;

/**
 * Holds a usernumber and a device_id, package-private and unchecked.
 */
public class UserRq {
    String usernumber;
    String device_id;

    public String getUsernumber() {
        return usernumber;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
