/*
 * Carries a number string, an SDK version string and a boolean flag. The fields are public and
 * also have accessors, so callers may use either.
 */
package com.evrovan.ebauth.biz.json.request;

public class PNVSNumber {
  public String number;
  public String sdkVersion;

  /**
   * Defaults to false; its accessors are setiOS and isiOS, the getter sitting at the end of the
   * class.
   */
  public boolean iOS;

  public String getNumber() {
    return number;
  }

  public String getSdkVersion() {
    return sdkVersion;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public void setSdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
  }

  public void setiOS(boolean iOS) {
    this.iOS = iOS;
  }

  @Override public String toString() {
    return "PNVSNumber{" +
        "iOS=" + iOS +
        ", sdkVersion='" + sdkVersion + '\'' +
        ", number='" + number + '\'' +
        '}';
  }

  public boolean isiOS() {
    return iOS;
  }
}
