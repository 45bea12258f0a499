/*
 * Callbacks the welcome screen exposes: dialogs for no network and version updates, plus
 * navigation to the main, login or register screens.
 */
package com.evrovan.maritime.mvp.welcome;

import android.os.Bundle;

import com.evrovan.maritime.mvp.base.BaseView;

/**
 * WelcomeView
 */

interface WelcomeView extends BaseView {

    void showNoNetworkDialog();

    void navigateToMain(Bundle bundle);

    void showVersionUpdateDialog(String url, String msg, boolean mustUpdate);

    void navigateToLogin(Bundle bundle);

    void navigateToRegister(Bundle bundle);

    void navigateToLoginForResult(int errorCode);
}
