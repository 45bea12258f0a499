/*
 * Holds twenty private text values as a mutable bean. Each value is read and written only through
 * its matching getter and setter, which store the reference unchanged and do no validation or
 * parsing. All fields start as null. The getters come first, then the setters, and each group is
 * in alphabetical order rather than declaration order. The toString method is the only place that
 * lists the fields in declaration order.
 */
package com.evrovan.ebauth.biz.json.request;

public class UserAuth {
  private String bindnumber;
  private String verificationcode;
  private String imei;
  private String registration_id;
  private String device_type;
  private String device_version;
  private String device_name;
  /**
   * Distinct from smsencrypkey below: the two names are similar but are separate fields with
   * separate accessors, so use the matching setter for the value you mean.
   */
  private String sms_rsaencryptionkey;
  private String locationinfo;
  /**
   * Kept as text; nothing here checks or compares it against a time.
   */
  private String deadline;
  private String authcode;
  private String trustcode;
  private String appkey;
  /**
   * A String, not a number, so the setter accepts any text and performs no conversion.
   */
  private String timestamp;
  private String sign;
  /**
   * Separate from subcode at the end of the list; each has its own getter and setter, and setting
   * one leaves the other unchanged.
   */
  private String code;
  private String description;
  /**
   * Accessed through getSmsencrypkey and setSmsencrypkey, not through the sms_rsaencryptionkey
   * accessors.
   */
  private String smsencrypkey;
  private String token;
  private String subcode;

  /**
   * Getters are listed alphabetically, so a new field's getter belongs at its alphabetical place
   * and not at the field's position.
   */
  public String getAppkey() {
    return appkey;
  }

  public String getAuthcode() {
    return authcode;
  }

  public String getBindnumber() {
    return bindnumber;
  }

  public String getCode() {
    return code;
  }

  public String getDeadline() {
    return deadline;
  }

  public String getDescription() {
    return description;
  }

  public String getDevice_name() {
    return device_name;
  }

  public String getDevice_type() {
    return device_type;
  }

  public String getDevice_version() {
    return device_version;
  }

  public String getImei() {
    return imei;
  }

  public String getLocationinfo() {
    return locationinfo;
  }

  public String getRegistration_id() {
    return registration_id;
  }

  public String getSign() {
    return sign;
  }

  public String getSms_rsaencryptionkey() {
    return sms_rsaencryptionkey;
  }

  public String getSmsencrypkey() {
    return smsencrypkey;
  }

  public String getSubcode() {
    return subcode;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public String getToken() {
    return token;
  }

  public String getTrustcode() {
    return trustcode;
  }

  public String getVerificationcode() {
    return verificationcode;
  }

  /**
   * Setters follow the same alphabetical order as the getters above.
   */
  public void setAppkey(String appkey) {
    this.appkey = appkey;
  }

  public void setAuthcode(String authcode) {
    this.authcode = authcode;
  }

  public void setBindnumber(String bindnumber) {
    this.bindnumber = bindnumber;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setDeadline(String deadline) {
    this.deadline = deadline;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDevice_name(String device_name) {
    this.device_name = device_name;
  }

  public void setDevice_type(String device_type) {
    this.device_type = device_type;
  }

  public void setDevice_version(String device_version) {
    this.device_version = device_version;
  }

  public void setImei(String imei) {
    this.imei = imei;
  }

  public void setLocationinfo(String locationinfo) {
    this.locationinfo = locationinfo;
  }

  public void setRegistration_id(String registration_id) {
    this.registration_id = registration_id;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public void setSms_rsaencryptionkey(String sms_rsaencryptionkey) {
    this.sms_rsaencryptionkey = sms_rsaencryptionkey;
  }

  public void setSmsencrypkey(String smsencrypkey) {
    this.smsencrypkey = smsencrypkey;
  }

  public void setSubcode(String subcode) {
    this.subcode = subcode;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setTrustcode(String trustcode) {
    this.trustcode = trustcode;
  }

  public void setVerificationcode(String verificationcode) {
    this.verificationcode = verificationcode;
  }

  /**
   * Prints all twenty fields in declaration order, each in single quotes. A field that was never
   * set shows as 'null'.
   */
  @Override public String toString() {
    return "UserAuth{" +
        "bindnumber='" + bindnumber + '\'' +
        ", verificationcode='" + verificationcode + '\'' +
        ", imei='" + imei + '\'' +
        ", registration_id='" + registration_id + '\'' +
        ", device_type='" + device_type + '\'' +
        ", device_version='" + device_version + '\'' +
        ", device_name='" + device_name + '\'' +
        ", sms_rsaencryptionkey='" + sms_rsaencryptionkey + '\'' +
        ", locationinfo='" + locationinfo + '\'' +
        ", deadline='" + deadline + '\'' +
        ", authcode='" + authcode + '\'' +
        ", trustcode='" + trustcode + '\'' +
        ", appkey='" + appkey + '\'' +
        ", timestamp='" + timestamp + '\'' +
        ", sign='" + sign + '\'' +
        ", code='" + code + '\'' +
        ", description='" + description + '\'' +
        ", smsencrypkey='" + smsencrypkey + '\'' +
        ", token='" + token + '\'' +
        ", subcode='" + subcode + '\'' +
        '}';
  }
}
