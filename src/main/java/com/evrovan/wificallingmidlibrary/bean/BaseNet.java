/*
 * Plain holder of five string fields shared by every bean that extends it; all start null, and the
 * getters return them unchanged.
 */
package com.evrovan.wificallingmidlibrary.bean;

/**
 * Common part of the JSON beans: appkey, timestamp and sign go out with a request, code and
 * description come back with the reply.
 */
public class BaseNet {
    private String appkey;
    /**
     * Kept as a string, so a caller converts milliseconds to text itself before setting it.
     */
    private String timestamp;
    private String sign;
    private String code;
    private String description;

    public String getAppkey() {
        return appkey;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // The subclasses shown override toString without calling this one.
        return "BaseNet{" +
                "appkey='" + appkey + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                ", code='" + code + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
