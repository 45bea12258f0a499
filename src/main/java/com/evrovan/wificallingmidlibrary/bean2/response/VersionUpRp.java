/*
 * Plain bean of four String fields with getters and setters and no toString. It holds values only
 * and does no checking of its own.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

public class VersionUpRp {

    String newversioncode;
    /**
     * Stored as text rather than a boolean, so callers must compare its string value themselves. A
     * missing value reads as null.
     */
    String isforceupdating;
    String downloadurl;
    String updating_message;

    public String getNewversioncode() {
        return newversioncode;
    }

    public void setNewversioncode(String newversioncode) {
        this.newversioncode = newversioncode;
    }

    public String getIsforceupdating() {
        return isforceupdating;
    }

    public void setIsforceupdating(String isforceupdating) {
        this.isforceupdating = isforceupdating;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getUpdating_message() {
        return updating_message;
    }

    public void setUpdating_message(String updating_message) {
        this.updating_message = updating_message;
    }
}
