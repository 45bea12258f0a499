/*
 * Runs registration. register() reads input from the attached view, validates it, hashes the
 * password with MD5 and sends it with the account and verification code through UserApi, handing
 * the reply to RegisterResponseCallback. That callback and LoginCallback read this object's view,
 * context, tag and apiClient, so these fields stay package-visible. queryLocation runs after every
 * login attempt and stores a location message in error slot 2, or slot 0 on timeout, via
 * ContactUtils.
 */
package com.evrovan.maritime.mvp.registercmt;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.wificallingmidlibrary.api.LoginManager;
import com.evrovan.wificallingmidlibrary.api.UserApi;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.util.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistercmtPresenterImpl implements RegistercmtPresenter  {
    String tag = RegistercmtPresenterImpl.class.getSimpleName();
    /**
     * Must be attached before register() or any callback runs; detachView clears it.
     */
    RegistercmtView view;
    final Context context;
    /**
     * One login client per presenter, used by RegisterResponseCallback once registration succeeds.
     */
    LoginManager apiClient;

    public RegistercmtPresenterImpl(@NonNull Context context) {
        this.context = context;
        apiClient = new LoginManager(context);
    }

    public void register() {
        JLog.d(tag, "SDK_TIME_START_three" + System.currentTimeMillis());
        view.showLoading(true, "注册中");

        final String account = view.getAccount();
        final String vfc = view.getVfc();
        String pwdMD5;
        // The hash is computed before validation, and the plain text is read again for
        // validatePassword.
        pwdMD5 = Md5Util.md5(view.getPassword());
        // The checks short-circuit: the first failing check shows its toast and the later ones do
        // not run, so a bad account skips the code and password checks.
        if (!view.validateAccount(account) || !view.validateVerificationCode(vfc) || !view.validatePassword(view.getPassword())) {
            view.showLoading(false, "");
            return;
        }
        JLog.d(tag, "account:" + account + " vfc:" + vfc);

        // The hash, not the plain password, goes to the server and is later reused for login and
        // location queries.
        UserApi.registerUser(context, account, vfc, pwdMD5, new RegisterResponseCallback(this, account, pwdMD5));
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (RegistercmtView) view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void start() {

    }

    /**
     * LoginCallback calls this with the account and the hashed password.
     */
    final void queryLocation(String account, String password) {
        UserApi.updateLocation(context, account, password, new ApiCallback() {
            @Override
            public void onFailure(JSONObject jsonObject) throws JSONException {
                super.onFailure(jsonObject);
                // Only code 20000081 selects the first failure message; any other code gets the
                // other-reason message.
                if (jsonObject.getString("code").equals("20000081")) {
                    JLog.d(tag, "位置查询成功--User update location failed  --用户非托管状态");
                    ContactUtils.setErrInfo(context.getResources().
                            getString(R.string.dialFragment_loction_failure), 2);
                } else {//其他错误

                    JLog.d(tag, "位置查询失败--resultFailure-other");
                    ContactUtils.setErrInfo(context.getResources().
                            getString(R.string.dialFragment_loction_failure_otherreason), 2);
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                super.onSuccess(jsonObject);
                JLog.d(tag, "位置查询成功--手机关机User shut down");
                ContactUtils.setErrInfo(context.getResources().
                        getString(R.string.dialFragment_loction_success), 2);
            }


            @Override
            public void onFinally() {
                super.onFinally();
                JLog.d(tag, "位置查询失败--finallyDo");
            }

            @Override
            public void onTimeout() {
                super.onTimeout();
                JLog.d(tag, "位置查询失败--timeOut");
                // A timeout writes to slot 0 instead of slot 2.
                ContactUtils.setErrInfo(context.getResources().
                        getString(R.string.dialFragment_loction_failure_otherreason), 0);
            }
        });
    }

}
