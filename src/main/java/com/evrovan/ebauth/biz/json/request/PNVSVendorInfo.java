/*
 * Bundles a numeric code, a reason and four vendor strings. Every field is public and also has a
 * plain getter and setter, so either path reads or writes the same value.
 */
package com.evrovan.ebauth.biz.json.request;

public class PNVSVendorInfo {
  /**
   * Starts at 0 unless a setter or direct assignment changes it; unlike the String code in other
   * classes here it is an int.
   */
  public int code = 0;

  /**
   * These four fields start with a capital letter while their setter parameters start lower case.
   * The names therefore differ, and the setters can assign without this.
   */
  public String VendorKey;
  public String KeyParam;
  public String VendorAccessID;
  public String VendorAccessSecret;
  /**
   * Explicitly null, which is the same as the default; toString then prints reason='null'.
   */
  public String reason = null;

  public int getCode() {
    return code;
  }

  public String getKeyParam() {
    return KeyParam;
  }

  public String getReason() {
    return reason;
  }

  public String getVendorAccessID() {
    return VendorAccessID;
  }

  public String getVendorAccessSecret() {
    return VendorAccessSecret;
  }

  public String getVendorKey() {
    return VendorKey;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setKeyParam(String keyParam) {
    KeyParam = keyParam;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  public void setVendorAccessID(String vendorAccessID) {
    VendorAccessID = vendorAccessID;
  }

  public void setVendorAccessSecret(String vendorAccessSecret) {
    VendorAccessSecret = vendorAccessSecret;
  }

  public void setVendorKey(String vendorKey) {
    VendorKey = vendorKey;
  }

  /**
   * Lists code and reason first, then the four vendor strings, so the order differs from the field
   * declarations.
   */
  @Override public String toString() {
    return "PNVSVendorInfo{"
        + "code="
        + code
        + ", reason='"
        + reason
        + '\''
        + ", VendorKey='"
        + VendorKey
        + '\''
        + ", KeyParam='"
        + KeyParam
        + '\''
        + ", VendorAccessID='"
        + VendorAccessID
        + '\''
        + ", VendorAccessSecret='"
        + VendorAccessSecret
        + '\''
        + '}';
  }
}
