/*
 * Contract the reset-password presenter drives: read raw inputs, validate them with a user-facing
 * toast on failure, and show progress, errors, the resend countdown and the return to login.
 */
package com.evrovan.maritime.mvp.resetpwd;

import com.evrovan.maritime.mvp.base.BaseView;

interface ResetPwdView extends BaseView {
    String getAccount();

    String getPassword();

    String getVerificationCode();

    boolean checkAccount(String account);

    boolean checkPassword(String password);

    boolean checkVerificationCode(String verificationCode);

    void showError(String code);

    void startCountdown();

    void showLoading(boolean isShow);

    void showLoadingWithMessage(boolean isShow, String message);

    void hideCalledIp(String user);

    void onLogout();
}
