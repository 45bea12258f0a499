/*
 * Holds ten strings on top of BaseNet: bindnumber, device identifiers, password, verificationcode,
 * registration id, alitoken and sdkdevice_id. Values are stored and returned exactly as given,
 * with no length, format or null checks, so any validation happens before the setters are called
 * or on the receiving side.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class UserRegister extends BaseNet {
    private String bindnumber;
    /**
     * imei and sdkdevice_id are separate strings; nothing here links them or fills one from the
     * other.
     */
    private String imei;
    private String device_type;
    private String device_name;
    private String device_version;
    private String password;
    /**
     * verificationcode is a plain string with no length or digit check here.
     */
    private String verificationcode;
    private String registration_id;
    private String alitoken;
    private String sdkdevice_id;

    public String getBindnumber() {
        return bindnumber;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_version() {
        return device_version;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerificationcode() {
        return verificationcode;
    }

    public void setVerificationcode(String verificationcode) {
        this.verificationcode = verificationcode;
    }

    public String getRegistration_id() {
        return registration_id;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public String getAlitoken() {
        return alitoken;
    }

    public void setAlitoken(String alitoken) {
        this.alitoken = alitoken;
    }

    public String getSdkdevice_id() {
        return sdkdevice_id;
    }

    public void setSdkdevice_id(String sdkdevice_id) {
        this.sdkdevice_id = sdkdevice_id;
    }

    /**
     * Prints all ten own fields quoted in declaration order, each null field appearing as null.
     */
    @Override
    public String toString() {
        return "UserRegister{" +
                "bindnumber='" + bindnumber + '\'' +
                ", imei='" + imei + '\'' +
                ", device_type='" + device_type + '\'' +
                ", device_name='" + device_name + '\'' +
                ", device_version='" + device_version + '\'' +
                ", password='" + password + '\'' +
                ", verificationcode='" + verificationcode + '\'' +
                ", registration_id='" + registration_id + '\'' +
                ", alitoken='" + alitoken + '\'' +
                ", sdkdevice_id='" + sdkdevice_id + '\'' +
                '}';
    }
}
