/*
 * Contract between the verification-code login screen and its presenter: the presenter is driven
 * by getvfcCode and loginService and answers through the View callbacks for progress, errors,
 * countdown and navigation.
 */
package com.evrovan.maritime.thirdmvp.login.loginbyvfcauth;

import android.os.Bundle;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;

public interface NormalLoginContract  {

    interface View extends BaseView{
        //弹窗提示：toast
        void toastHint(String hint);
        /**
         * The shown activity implements this as an empty method.
         */
        void toSecurityRegistor();
        //加载中的弹窗
        void showProgressDialog(boolean state ,String hint);
        //倒计时器
        void countDown();
        //失败原因
        void showFailReason(int i, String s);
        //获取验证码
        String getVfcCode();
        //去主页
        void toMainActivity(Bundle bundle);
    }

    /**
     * attach and detach come from BasePresenter; the shown presenter ignores results that arrive
     * after detach.
     */
    interface Presenter extends BasePresenter<NormalLoginContract.View>{

        //获取验证码
        void getvfcCode(String phoneNumber);

        //登录
        void loginService(String vfcCode, String account);

        //上传登录失败日志
        void uploadLog(String username);
    }
}
