/*
 * Holds eight string values on top of what BaseNet declares, each with a getter and setter that
 * store and return it unchanged. Version codes are strings too, so no numeric comparison of
 * versions happens here, and isforceupdating is text rather than a boolean.
 */
package com.evrovan.wificallingmidlibrary.bean;

/**
 * 获取版本信息接口 (APK版本升级接口)
 */
public class Version extends BaseNet {
    private String authword;
    public String getAuthword() {
        return authword;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    public void setIsforceupdating(String isforceupdating) {
        this.isforceupdating = isforceupdating;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public void setNewversioncode(String newversioncode) {
        this.newversioncode = newversioncode;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    private String device_type;
    private String bindnumber;
    private String isforceupdating;

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    private  String versioncode;

    /**
     * The accessor pair is named updatingmessage while the backing field is updating_message.
     * Anything that maps by field name sees the underscore form, and anything that maps through
     * the getter and setter sees the other.
     */
    public void setUpdatingmessage(String updatingmessage) {
        this.updating_message = updatingmessage;
    }

    private  String updating_message;

    public String getIsforceupdating() {
        return isforceupdating;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getNewversioncode() {
        return newversioncode;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getBindnumber() {
        return bindnumber;
    }

    public String getUpdatingmessage() {
        return updating_message;
    }
    private String newversioncode;
    private String downloadurl;
}
