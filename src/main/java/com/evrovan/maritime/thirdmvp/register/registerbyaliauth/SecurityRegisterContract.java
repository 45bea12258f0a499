/*
 * Defines the two sides of phone-number registration through the auth service. The Presenter takes
 * the number, runs backend registration, uploads auth errors and retries the auth-state check. The
 * View receives each outcome, either a failure code to display or registration data to pass back
 * to registerService. The View also shows progress and moves on to other screens.
 */
package com.evrovan.maritime.thirdmvp.register.registerbyaliauth;

import android.os.Bundle;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;

public interface SecurityRegisterContract {
    interface Presenter extends BasePresenter<View> {
        /**
         * 开始注册流程
         * @param thirdphone
         */
        void startRegister(String thirdphone);

        /**
         * 拿到token、devicedId，调用后台注册接口
         *
         * @param number
         * @param token
         * @param devicedId
         */
        void registerService(String number, String token, String devicedId);

        /**
         * 上传阿里认证失败信息
         */
        void aliErrorUpload(String phone,String error,String reason);

        /**
         * 重试接口
         */
        void retryAliAuthState();

    }

    interface View extends BaseView {

        /**
         * error is a numeric code as a string; SecurityRegisterActivity matches it against its
         * code table and parses it when it is not there.
         */
        void showAliFailReason(String phone,String error,String reason);

        /**
         * 展示注册失败原因
         */
        void showFailReason(int failError,String description);

        /**
         * 是否显示原vfc认证的注册流程
         *
         * @param auth
         */
        void checkAuthResult(boolean auth);

        /**
         * 注册中··· 弹框
         *  @param isShow
         * @param dialog_title
         */
        void showProgressDialog(boolean isShow,String dialog_title);

        /**
         * 跳转主页面
         *
         * @param bundle
         */
        void toMainActivity(Bundle bundle);

        /**
         * 弹出吐司
         *
         * @param hint
         */
        void toastHint(String hint);

        /**
         * Hands back the token and device id; SecurityRegisterActivity forwards them to the
         * presenter's registerService.
         */
        void startRegister(String phoneNumber, String token, String devicedId);

        void setH5url(String h5url);

        void toFaqActivity();

        /**
         * SecurityRegisterActivity answers by scheduling a delayed call to retryAliAuthState,
         * giving up after three attempts.
         */
        void startSendMessage(String phone);
    }

}
