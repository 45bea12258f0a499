/*
 * Holds seven string values on top of what BaseNet declares, each through a plain getter and
 * setter. It has the same accessor names as Version minus authword, but here every field name
 * matches its accessor, updatingmessage included.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class VersionUpdating extends BaseNet {
    /**
     * Stored as a string, not a boolean, so whether an update counts as forced depends on how
     * callers read the text; an unset instance returns null.
     */
    private String isforceupdating;
    private String downloadurl;
    private String newversioncode;
    private String device_type;
    private String bindnumber;
    private String updatingmessage;
    private String versioncode;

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
        return updatingmessage;
    }

    public String getVersioncode() {
        return versioncode;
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

    public void setUpdatingmessage(String updatingmessage) {
        this.updatingmessage = updatingmessage;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }
}
