/*
 * Defines the view and presenter contract between the verification-code registration screen and
 * its presenter. The presenter starts registration or code requests, and the view shows progress,
 * errors, and navigation.
 */
package com.evrovan.maritime.thirdmvp.register.registerbyvfcauth;

import android.os.Bundle;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;

public interface NormalRegisterContract {

    interface View extends BaseView {
        void toMainActivity(Bundle bundle);

        String getVfcCode();

        void showFailReason(int netcode);

        void showProgressDialog(boolean flag,String msg);

        void toastHint(String msg);

        void countDown();
    }

    interface Presenter extends BasePresenter<NormalRegisterContract.View> {
        /**
         * pin is the verification code the user entered, and phone is the number being registered.
         */
        void startRegister(String pin, String phone);

        void getvfcCode(String account);
    }
}
