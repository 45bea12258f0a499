/*
 * Holds ten strings on top of BaseNet: user and bound numbers, authword, device identifiers,
 * registration id, alitoken and locationinfo. Every setter stores its argument without checks and
 * every getter returns it, so an unset field is null. Nothing here derives one field from another;
 * the caller sets each value itself.
 */
package com.evrovan.wificallingmidlibrary.bean;

/**
 * Login request; the reply is read back into the same class for code and description.
 */
public class UserLogin extends BaseNet {
    /**
     * usernumber and bindnumber are separate fields; nothing here requires them to match or to
     * differ.
     */
    private String usernumber;
    private String bindnumber;
    private String authword;
    private String imei;
    private String registration_id;
    /**
     * The three device fields are independent free-form strings with no fixed set of values
     * enforced here.
     */
    private String device_type;
    private String device_version;
    private String device_name;
    private String alitoken;
    /**
     * locationinfo is a single string; any structure inside it is left to the caller.
     */
    private String locationinfo;

    public String getUsernumber() {
        return usernumber;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }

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

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getRegistration_id() {
        return registration_id;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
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

    public String getAlitoken() {
        return alitoken;
    }

    public void setAlitoken(String alitoken) {
        this.alitoken = alitoken;
    }

    public String getLocationinfo() {
        return locationinfo;
    }

    public void setLocationinfo(String locationinfo) {
        this.locationinfo = locationinfo;
    }

    /**
     * Prints all ten own fields quoted, in declaration order, with null shown for unset ones;
     * BaseNet's fields are not included.
     */
    @Override
    public String toString() {
        return "UserLogin{" +
                "usernumber='" + usernumber + '\'' +
                ", bindnumber='" + bindnumber + '\'' +
                ", authword='" + authword + '\'' +
                ", imei='" + imei + '\'' +
                ", registration_id='" + registration_id + '\'' +
                ", device_type='" + device_type + '\'' +
                ", device_version='" + device_version + '\'' +
                ", device_name='" + device_name + '\'' +
                ", alitoken='" + alitoken + '\'' +
                ", locationinfo='" + locationinfo + '\'' +
                '}';
    }
}
