/*
 * Contract the presenter uses to read and validate the code, toggle progress, show errors, start
 * the countdown and finish login.
 */
package com.evrovan.maritime.mvp.logincode;

import android.os.Bundle;

import com.evrovan.maritime.mvp.base.BaseView;

interface LoginCodeView extends BaseView {

    boolean checkVerificationCode(String code);

    String getVerificationCode();

    void showError(int errorCode, String msg);

    void onLoginSuccess(Bundle bundle);

    void showProgress(boolean show, String msg);

    void startCountdown();

}
