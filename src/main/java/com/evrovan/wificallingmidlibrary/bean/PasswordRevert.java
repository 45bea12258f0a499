/*
 * Carries the three inputs of a password reset on top of BaseNet: the bound number, the
 * verification code and the new password, each a string with a plain getter and setter.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class PasswordRevert extends BaseNet {

    private String bindnumber;
    private String verificationcode;
    private String newpassword;

    public String getBindnumber() {
        return bindnumber;
    }

    public String getNewpassword() {
        return newpassword;
    }

    public String getVerificationcode() {
        return verificationcode;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public void setVerificationcode(String verificationcode) {
        this.verificationcode = verificationcode;
    }
}
