/*
 * Runs verification-code login and code requests for a LoginCodeView attached through attachView.
 * login reads the typed code from the view and checks it there, calls LoginManager.login and, on
 * the result, updates the view, saves credentials and sets or clears ContactUtils error entries.
 * It then calls loction, which reports location outcomes into the same error store.
 * requestVerificationCode asks for a code and starts the view's countdown on success. Asynchronous
 * callbacks check for a null view because detachView may clear it before they run.
 */
package com.evrovan.maritime.mvp.logincode;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrovan.ebauth.biz.auth.OnAuthcodeListener;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.IntentKeys;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.mvp.login.LoginFragment;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.wificallingmidlibrary.api.LoginManager;
import com.evrovan.wificallingmidlibrary.api.UserApi;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.auth.SignHelper;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCodePresenterImpl implements LoginCodePresenter {


    private String tag = LoginCodePresenterImpl.class.getSimpleName();
    private LoginCodeView view;
    private LoginManager loginService;
    private final Context context;
    /**
     * Last code read from the view; null when the field was empty.
     */
    private String verificationCode;

    public LoginCodePresenterImpl(@NonNull Context context) {
        this.context = context;
        // The constructor's LoginManager is replaced by a new one on every login call.
        this.loginService = new LoginManager(this.context);
    }

    @Override
    public void attachView(BaseView view) {
        // The cast throws ClassCastException if the attached view does not implement
        // LoginCodeView.
        this.view = (LoginCodeView) view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void start() {

    }

    /**
     * 使用验证码登陆
     */
    public void login(String pn, String pwd) {
        // view is dereferenced here without a null check, so login may only be called while a view
        // is attached.
        JLog.d(tag, "mview==" + view.getClass().getSimpleName());
        verificationCode = view.getVerificationCode();
        loginService = new LoginManager(context);
        // An empty string becomes null so checkVerificationCode rejects it through its null test.
        if (TextUtils.isEmpty(verificationCode)) {
            verificationCode = null;
        }

        if (view.checkVerificationCode(verificationCode)) {
            view.showProgress(true, "登录中");
            JLog.d(tag, tag + "- - -Meblogin-start");
            // Arguments go in the order phone number, code, password, app tag; the result comes
            // back through the listener.
            loginService.login(pn, verificationCode, pwd, SignHelper.appTag,
                    new LoginManager.LoginResultListener() {

                        @Override
                        public void onLoginResult(boolean success, int statusCode, String info) {
                            JLog.d(tag, tag + "- - -loginok="
                                    + success + "__login_info=" + statusCode);
                            // If the view was detached, everything below is skipped, including
                            // saving credentials and the error-info updates.
                            if (view == null) {
                                return;
                            }
                            view.showProgress(false, null);

                            if (success) {
                                Bundle bundle = new Bundle();
                                // The origin tag is LoginFragment's simple name rather than this
                                // screen's.
                                bundle.putString(IntentKeys.COMFROM_EXTRA, LoginFragment.class.getSimpleName());
                                view.onLoginSuccess(bundle);

                                // Credentials are saved after navigation has already been
                                // requested.
                                UserPrefs.saveLogin(context.getApplicationContext(), pn, pwd);
                                PrefStore.setNumber(pn, context.getApplicationContext());
                                JLog.d(tag, tag + "- - -loginok isautologin=" + UserPrefs.isAutoLoginFlag(context));
                                // Clears entry 3, which the failure branch below sets.
                                ContactUtils.cancelErrInfo(3);
                                // 20000011 on success reports info through reportAuthError; any
                                // other success code clears entry 1.
                                if (statusCode == 20000011) {
                                    ContactUtils.reportAuthError(info, context);
                                } else {
                                    ContactUtils.cancelErrInfo(1);
                                }
                            } else {
                                // Codes of 10 or less are shown as 20000012, so statusCode 5
                                // becomes showError(20000012, info). 20000119 first clears the
                                // saved login for pn and is then shown as is.
                                if (statusCode > 10) {
                                    // 此错误码时清除保存的登录信息
                                    if (statusCode == 20000119) {
                                        UserPrefs.clearLogin(context.getApplicationContext(), pn);
                                    }
                                    view.showError(statusCode, info);
                                } else {//非标准错误
                                    view.showError(20000012, info);
                                }
                                JLog.d(tag, tag + "- - -loginfail isautologin=" + UserPrefs.isAutoLoginFlag(context));
                                // Every failed login stores the failure text in entry 3.
                                ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_login_failure), 3);
                            }

                        }

                        @Override
                        public void onLogoutOk() {
                            JLog.d(tag, tag + "- - -loginfail=MebLogoutOk");
                        }

                        @Override
                        public void onLogout() {
                            JLog.d(tag, tag + "- - -loginfail=MebLogouted");
                        }
                    });
        }

        // loction runs on every login call, even when the code check failed and no login request
        // was sent, and it does not wait for the login result.
        loction(pn, pwd);
    }

    /**
     * 更新位置消息
     */
    private void loction(String pN, String p) {
        // Success and failure write entry 2; finallyDo writes entry 0.
        UserApi.updateLocation(context, pN, p, new ApiCallback() {

            @Override
            public void resultFailure(JSONObject entity) throws JSONException {
                super.resultFailure(entity);
                // The code is compared as a string; getString throws JSONException if the "code"
                // key is missing.
                if (entity.getString("code").equals("20000081")) {
                    JLog.d(tag, tag + "- - -位置查询成功--User update location failed  --用户非托管状态");
                    ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure), 2);
                } else {
                    JLog.d(tag, tag + "- - -位置查询失败--resultFailure-other");
                    ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure_otherreason), 2);
                }

            }

            @Override
            public void resultSuccess(JSONObject entity) throws JSONException {
                super.resultSuccess(entity);
                JLog.d(tag, tag + "- - -位置查询成功--手机关机User shut down");
                ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_success), 2);
            }


            @Override
            public void timeOut() {
                // A timeout only logs and sets no error entry itself.
                super.timeOut();
                JLog.d(tag, tag + "- - -位置查询失败--timeOut");

            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                JLog.d(tag, tag + "- - -位置查询失败--finallyDo");
                // Writes the other-reason failure text into entry 0.
                ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure_otherreason), 0);
            }

        });

    }

    /**
     * 直接申请获取验证码
     */
    public void requestVerificationCode(String pn) {
        // view is used without a null check, so a view must be attached; both callbacks dismiss
        // the progress dialog.
        view.showProgress(true, "获取验证码中");
        JLog.d(tag, tag + "- - -netVtf--start");
        UserApi.requestAuthcode(pn, new OnAuthcodeListener() {
            @Override
            public void ebAuthCodeFailed(int i, final String s) {
                JLog.d(tag, tag + "- - -user_vfc_getfailed- - -i="
                        + i + "||s=" + s);
                if (view == null) {
                    return;
                }
                view.showProgress(false, null);
                // Only the numeric code reaches the view; the message s is logged and dropped.
                view.showError(i, null);
            }

            @Override
            public void ebAuthCodeOk() {
                JLog.d(tag, tag + "- - -user_vfc_getok");
                if (view == null) {
                    return;
                }

                view.showProgress(false, null);
                // The countdown starts only on success, so after a failed request the label stays
                // enabled for another try.
                view.startCountdown();
            }
        });
    }


}
