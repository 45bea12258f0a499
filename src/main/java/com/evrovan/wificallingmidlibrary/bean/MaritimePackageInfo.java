/*
 * Bean on top of BaseNet with six string fields: bound number, authword, list and sort timestamps,
 * a number and a device type, each with a getter and setter.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class MaritimePackageInfo extends BaseNet {
    private String bindnumber;
    private String authword;
    /**
     * Both timestamps are plain strings with no parsing or validation here.
     */
    private String list_timestamp;
    private String sort_timestamp;
    private String number;
    /**
     * device_type is a free string; this class places no limit on its values.
     */
    private String device_type;

    public String getAuthword() {
        return authword;
    }

    public String getBindnumber() {
        return bindnumber;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getList_timestamp() {
        return list_timestamp;
    }

    public String getNumber() {
        return number;
    }

    public String getSort_timestamp() {
        return sort_timestamp;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setList_timestamp(String list_timestamp) {
        this.list_timestamp = list_timestamp;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSort_timestamp(String sort_timestamp) {
        this.sort_timestamp = sort_timestamp;
    }

    /**
     * Prints every field, authword included, under the MaritimePackageInfo label.
     */
    @Override
    public String toString() {
        return "MaritimePackageInfo{" +
                "bindnumber='" + bindnumber + '\'' +
                ", authword='" + authword + '\'' +
                ", list_timestamp='" + list_timestamp + '\'' +
                ", sort_timestamp='" + sort_timestamp + '\'' +
                ", number='" + number + '\'' +
                ", device_type='" + device_type + '\'' +
                '}';
    }
}
