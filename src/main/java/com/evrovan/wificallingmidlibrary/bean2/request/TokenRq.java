/*
 * Holds a usernumber, a password_str and a login_type as strings. Fields are package-private and
 * unchecked, and no toString is declared, so printing it shows only the class name and hash code.
 */
package com.evrovan.wificallingmidlibrary.bean2.request;

public class TokenRq {
    String usernumber;
    String password_str;
    String login_type;

    public String getUsernumber() {
        return usernumber;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }

    public String getPassword_str() {
        return password_str;
    }

    public void setPassword_str(String password_str) {
        this.password_str = password_str;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }
}
