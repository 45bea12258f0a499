/*
 * Defines the contract between the one-tap login screen and its presenter. The view asks the
 * presenter to start login, check the cloud status again, log in and upload errors. The presenter
 * answers through view callbacks for polling, navigation, toasts, failure display and progress.
 */
package com.evrovan.maritime.thirdmvp.login.loginbyaliauth;

import android.os.Bundle;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;

public interface SecurityLoginContract {
    interface Presenter extends BasePresenter<View> {

        //开始登录
        void startLogin(String phoneNumber);

        /**
         * 重新检测阿里状态
         **/
        void retryAliAuthState();


        /**
         * 阿里云登入
         */
        void aliAuthLogin(String phoneNumber);


        /**
         * Reports a failed attempt with the entered number, the error code as a string and the
         * reason text; the screen calls it before showing each failure.
         */
        void aliErrorUpload(String inputNumber, String error, String tokenReason);
    }



    interface View extends BaseView {

        //开启轮询
        void startSendMessage(String phoneNumber);

        //判断VFC登录是否显示
        void checkAuthResult(boolean isAuth);

        //跳转到主界面
        void toMainActivity(Bundle bundle);

        //展示Toast提示框
        void toastHint(String msg);

        //登录失败显示
        void showFailReason(int errorType, String description);

        //阿里云登录失败显示
        void showAliFailReason(String phoneNumber, String errorType, String tokenReason);

        //显示登录中进度条
        void showProgressDialog(boolean show, String txt);

        //跳转到【问题反馈】页面
        void toFaqActivity();

        void setH5url(String h5url);


    }


}
