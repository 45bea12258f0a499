/*
 * Collects the parameters for push channel registration: channel id, push type, token and
 * logged-in user number.
 */
package com.evrovan.wificallingmidlibrary.bean2.request;

public class PushInitRq {

    String devicecode;//通道id
    String device_type;//华为推送还是其他推送
    String regid;//华为token
    String usernumber;//已登录用户（登录态）
    String devicetype;

    /**
     * devicetype is fixed to "android-h" here and has no getter or setter, so callers outside the
     * package cannot change it.
     */
    public PushInitRq( ) {
        this.devicetype = "android-h";
    }

    public String getUsernumber() {
        return usernumber;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }

    public String getRegid() {
        return regid;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }
}
