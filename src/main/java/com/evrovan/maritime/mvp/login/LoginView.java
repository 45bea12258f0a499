/*
 * Contract the login presenter drives: validate and read the account, read the password, toggle
 * loading, report failures and open the main screen.
 */
package com.evrovan.maritime.mvp.login;

import android.os.Bundle;

import com.evrovan.maritime.mvp.base.BaseView;

public interface LoginView extends BaseView<LoginPresenterImpl> {

    boolean checkAccount(String account);

    String getAccount();

    String getPassword();

    void showLoading(boolean isShow, String msg);

    void handleError(String number,int code, String msg);

    void navigateToMain(Bundle data);


}
