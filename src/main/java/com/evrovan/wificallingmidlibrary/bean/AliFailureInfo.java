/*
 * Request bean for a failed one-click login. Gson, as ApiClient builds it, writes each field under
 * its Java name, so the underscore names are the JSON keys, and the inherited BaseNet fields go
 * out as well.
 */
package com.evrovan.wificallingmidlibrary.bean;

/**
 * Failure report for the one-click login: the device, a fail code and its reason. The time goes
 * in the timestamp of BaseNet.
 */
public class AliFailureInfo extends BaseNet {
    /**
     * Unset fields stay null, and the Gson that ApiClient builds leaves null fields out of the
     * JSON.
     */
    private String bindnumber;
    private String device_type;
    private String device_version;
    private String device_name;
    private String failcode;
    private String reason;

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

    public String getDevice_version() {
        return device_version;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getFailcode() {
        return failcode;
    }

    public void setFailcode(String failcode) {
        this.failcode = failcode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // Lists only this class's fields; appkey, timestamp, sign, code and description from
        // BaseNet are not shown.
        return "AliFailureInfo{" +
                "bindnumber='" + bindnumber + '\'' +
                ", device_type='" + device_type + '\'' +
                ", device_version='" + device_version + '\'' +
                ", device_name='" + device_name + '\'' +
                ", failcode='" + failcode + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
