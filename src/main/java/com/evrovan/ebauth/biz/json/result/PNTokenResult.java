/*
 * Holds three package-private strings with plain accessors. Here code is a String, unlike the int
 * code in PNVSVendorInfo.
 */
package com.evrovan.ebauth.biz.json.result;

public class PNTokenResult {
  String code;
  String msg;
  String vendorName;

  public String getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public String getVendorName() {
    return vendorName;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setVendorName(String vendorName) {
    this.vendorName = vendorName;
  }

  /**
   * Wraps each of the three values in single quotes; unset ones print as 'null'.
   */
  @Override public String toString() {
    return "PNTokenResult{"
        + "code='"
        + code
        + '\''
        + ", msg='"
        + msg
        + '\''
        + ", vendorName='"
        + vendorName
        + '\''
        + '}';
  }
}
