/*
 * Pairs a phone number and an access code with a boolean flag. All three fields are public and
 * also have accessors.
 */
package com.evrovan.ebauth.biz.json.request;

public class PNVSVerifyResultInfo {
  public String phoneNumber;
  public String accessCode;
  /**
   * The explicit false matches the boolean default; the flag's accessors are setiOS and the isiOS
   * getter at the end of the class.
   */
  public boolean iOS = false;

  public String getAccessCode() {
    return accessCode;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setAccessCode(String accessCode) {
    this.accessCode = accessCode;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public void setiOS(boolean iOS) {
    this.iOS = iOS;
  }

  /**
   * Puts the boolean first, followed by the two quoted strings.
   */
  @Override public String toString() {
    return "PNVSVerifyResultInfo{"
        + "iOS="
        + iOS
        + ", phoneNumber='"
        + phoneNumber
        + '\''
        + ", accessCode='"
        + accessCode
        + '\''
        + '}';
  }

  public boolean isiOS() {
    return iOS;
  }
}
