/*
 * Holds eleven text values as a mutable bean: every field is private, starts as null, and is read
 * and written only through its matching getter and setter, which copy the reference without checks
 * or conversion. The accessor names keep the snake_case of the fields (getDevice_type,
 * setIs_register). Because of this, a renamed field needs its getter and setter renamed to match.
 */
package com.evrovan.ebauth.biz.json.request;

public class AuthCode {
  private String bindnumber;
  private String imei;
  private String imsi;
  private String registration_id;
  /**
   * Held as a String rather than a boolean, so any text, including null, is accepted unchanged.
   */
  private String is_register;
  private String device_type;
  private String appkey;
  /**
   * Stored as text, not a number, so the setter accepts any string and nothing here checks that it
   * parses as a time.
   */
  private String timestamp;
  /**
   * Nothing in this class computes the sign; it only keeps whatever value the setter was given.
   */
  private String sign;
  private String code;
  private String description;

  public String getAppkey() {
    return appkey;
  }

  public String getBindnumber() {
    return bindnumber;
  }

  public String getCode() {
    return code;
  }

  public String getDescription() {
    return description;
  }

  public String getDevice_type() {
    return device_type;
  }

  public String getImei() {
    return imei;
  }

  public String getImsi() {
    return imsi;
  }

  public String getIs_register() {
    return is_register;
  }

  public String getRegistration_id() {
    return registration_id;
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

  public void setBindnumber(String bindnumber) {
    this.bindnumber = bindnumber;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDevice_type(String device_type) {
    this.device_type = device_type;
  }

  public void setImei(String imei) {
    this.imei = imei;
  }

  public void setImsi(String imsi) {
    this.imsi = imsi;
  }

  public void setIs_register(String is_register) {
    this.is_register = is_register;
  }

  public void setRegistration_id(String registration_id) {
    this.registration_id = registration_id;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  /**
   * Prints all eleven fields in declaration order, each wrapped in single quotes. A field never
   * set appears as 'null' because string concatenation turns a null reference into "null".
   */
  @Override public String toString() {
    return "AuthCode{" +
        "bindnumber='" + bindnumber + '\'' +
        ", imei='" + imei + '\'' +
        ", imsi='" + imsi + '\'' +
        ", registration_id='" + registration_id + '\'' +
        ", is_register='" + is_register + '\'' +
        ", device_type='" + device_type + '\'' +
        ", appkey='" + appkey + '\'' +
        ", timestamp='" + timestamp + '\'' +
        ", sign='" + sign + '\'' +
        ", code='" + code + '\'' +
        ", description='" + description + '\'' +
        '}';
  }
}
