/*
 * Describes what the registration presenter needs from its screen: input getters, validators that
 * report their own errors, loading and error display, and navigation to the main screen.
 */
package com.evrovan.maritime.mvp.registercmt;

import android.os.Bundle;

import com.evrovan.maritime.mvp.base.BaseView;

interface RegistercmtView extends BaseView {
    void showError(int code, String msg);

    void navigateToMain(Bundle data);

    void showLoading(boolean show, String msg);

    boolean validateVerificationCode(String code);

    boolean validateAccount(String account);

    boolean validatePassword(String password);

    String getAccount();

    String getPassword();

    String getVfc();
}
