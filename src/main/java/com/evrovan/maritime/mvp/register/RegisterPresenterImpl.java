/*
 * Drives registration and verification-code requests for a RegisterView. register reads the
 * inputs, shows progress, and validates the account, code and password in that order; only if all
 * three pass does it send the request with a RegisterCallback. That callback and LoginCallback
 * reach back into this object's package-visible view, context, tag and sdkClient.
 * requestVerificationCode checks the account before asking for a code and starts the countdown on
 * success. queryLocation, called after login, stores the result of a location update as error
 * info.
 */
package com.evrovan.maritime.mvp.register;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evrovan.ebauth.biz.auth.OnAuthcodeListener;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.wificallingmidlibrary.api.LoginManager;
import com.evrovan.wificallingmidlibrary.api.UserApi;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenterImpl implements RegisterPresenter {
    /**
     * Set by attachView and cleared by detachView; the code-request listeners check it for null
     * before use.
     */
    RegisterView view;
    String tag = RegisterPresenterImpl.class.getSimpleName();

    final Context context;

    /**
     * Replaced on each register call, before the request is sent, so RegisterCallback can log in
     * with it.
     */
    LoginManager sdkClient;

    public RegisterPresenterImpl(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (RegisterView) view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void start() {

    }

    public void register() {
        String account = view.getAccount();
        String vfc = view.getVerificationCode();
        String pwd = view.getPassword();
        // Created even when validation below fails.
        sdkClient = new LoginManager(context);

        JLog.d(tag,"account:"+account+" vfc:"+vfc);

        // Shown before validation, so each failed check must hide it again before returning.
        view.showProgress(true, "注册中");

        // Stops at the first invalid field, so only one toast is shown per attempt.
        if (!view.checkAccount(account)) {
            view.showProgress(false, "");
            return;
        }
        if (!view.checkVerificationCode(vfc)) {
            view.showProgress(false, "");
            return;
        }
        if (!view.checkPassword(pwd)) {
            view.showProgress(false, "");
            return;
        }
        UserApi.registerUser(context, account, vfc, pwd, new RegisterCallback(this, account, pwd));
    }

    public void requestVerificationCode() {
        String iptext = view.getAccount();
        // An invalid account gets a toast and no request is sent.
        if (view.checkAccount(iptext)) {
            view.showProgress(true, "获取验证码中");
            UserApi.requestAuthcode(iptext, new OnAuthcodeListener() {

                @Override
                public void ebAuthCodeFailed(int s, String i) {
                    // The view may have been detached while the request was in flight.
                    if (view == null) {
                        return;
                    }
                    view.showProgress(false, null);
                    JLog.d(tag, "i="+s+"||"+"s="+i);
                    view.showError(s, null);
                }

                @Override
                public void ebAuthCodeOk() {
                    if (view == null) {
                        return;
                    }
                    view.showProgress(false, null);
                    // The countdown starts only after the server accepts the code request.
                    view.startCountdown();
                }
            });
        }

    }

    final void queryLocation(final String account, final  String pwd) {
        // Stores the outcome under error key 2, except finallyDo, which writes key 0.
        UserApi.updateLocation(context, account, pwd, new ApiCallback() {
            @Override
            public void resultFailure(JSONObject result) throws JSONException {
                super.resultFailure(result);
                String code = result.getString("code");
                // The code is compared as a string; any other failure code gets the other-reason
                // message.
                if(code.equals("20000081")){
                    JLog.d(tag,"位置查询成功--User update location failed  --用户非托管状态");
                    ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure),2);
                }else {
                    JLog.d(tag, "位置查询失败--resultFailure-other");
                    ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure_otherreason), 2);
                }

            }

            @Override
            public void resultSuccess(JSONObject result) throws JSONException {
                super.resultSuccess(result);
                JLog.d(tag,"位置查询成功--手机关机User shut down");
                ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_success),2);

            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                JLog.d(tag,"位置查询失败--finallyDo");
                ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure_otherreason),0);
            }

            @Override
            public void timeOut() {
                // A timeout only logs; it sets no error info here.
                super.timeOut();
                JLog.d(tag,"位置查询失败--timeOut");
            }
        });
    }
}
