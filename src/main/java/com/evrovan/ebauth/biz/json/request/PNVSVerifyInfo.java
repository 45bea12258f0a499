/*
 * Holds four public strings, each also reachable through a getter and setter that store the value
 * as given. The vendor_key field and its accessors use snake_case while the other three use
 * camelCase.
 */
package com.evrovan.ebauth.biz.json.request;

public class PNVSVerifyInfo {
  public String accessCode;
  public String deviceType;
  public String vendor_key;
  public String osType;

  public String getAccessCode() {
    return accessCode;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public String getOsType() {
    return osType;
  }

  public String getVendor_key() {
    return vendor_key;
  }

  public void setAccessCode(String accessCode) {
    this.accessCode = accessCode;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public void setOsType(String osType) {
    this.osType = osType;
  }

  public void setVendor_key(String vendor_key) {
    this.vendor_key = vendor_key;
  }

  /**
   * Prints osType before vendor_key, so the printed order does not follow the field declarations.
   */
  @Override public String toString() {
    return "PNVSVerifyInfo{" +
        "accessCode='" + accessCode + '\'' +
        ", deviceType='" + deviceType + '\'' +
        ", osType='" + osType + '\'' +
        ", vendor_key='" + vendor_key + '\'' +
        '}';
  }
}
