/*
 * The contract the presenter uses to read form input, validate each field with user feedback, and
 * drive progress, errors, the code countdown and navigation after registering. Each check method
 * tells the user about bad input and returns false.
 */
package com.evrovan.maritime.mvp.register;

import android.os.Bundle;

import com.evrovan.maritime.mvp.base.BaseView;

interface RegisterView extends BaseView<RegisterPresenterImpl> {
    String getAccount();
    String getPassword();
    String getVerificationCode();
    boolean checkVerificationCode(String verificationCode);
    boolean checkAccount(String account);
    boolean checkPassword(String password);
    void startCountdown();
    void onRegisterSuccess(Bundle data);
    void showProgress(boolean show, String msg);
    void showError(int retcode, String msg);
}
