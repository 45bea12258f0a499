/*
 * Callback pair for a login result: phone number and text, or an integer error code.
 */
package com.evrovan.ebauth.biz.auth;

public interface OnAuthLoginListener {

    /**
     * 登录成功
     */
    void ebAuthOk(String phoneNum,String desc);

    /**
     * 登录失败
     */
    void ebAuthFailed(int errorCode, String desc);
}
