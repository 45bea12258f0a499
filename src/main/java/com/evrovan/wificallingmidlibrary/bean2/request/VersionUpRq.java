/*
 * Carries the current version code for an update check, with device_type defaulting to "android"
 * in the constructor.
 */
package com.evrovan.wificallingmidlibrary.bean2.request;

public class VersionUpRq {
    String versioncode;//当前版本号
    String device_type;//设备类型

    public VersionUpRq( ) {
        this.device_type = "android";
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }
}
