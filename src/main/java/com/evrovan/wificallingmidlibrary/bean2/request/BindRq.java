/*
 * Collects the parameters of an account binding request: bind flag, login type, user type, a
 * password string, device id, and the user's number and authword. Each field is public and also
 * has a getter and setter. No defaults are set, so any field a caller does not fill remains null,
 * and nothing here checks that user_type is one of the listed values.
 */
package com.evrovan.wificallingmidlibrary.bean2.request;

/**
 * 账号绑定
 */
public class BindRq {
    public String bind_flag;//是否是免验证码登录
    public String login_type;
    public String user_type;//登录类型 caller/receiver/ shake_a / shake_b
    public String password_str;
    public String device_id;

    public String usernumber;
    public String authword;

    public String getBind_flag() {
        return bind_flag;
    }

    public void setBind_flag(String bind_flag) {
        this.bind_flag = bind_flag;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getPassword_str() {
        return password_str;
    }

    public void setPassword_str(String password_str) {
        this.password_str = password_str;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getUsernumber() {
        return usernumber;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }

    public String getAuthword() {
        return authword;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }
}
