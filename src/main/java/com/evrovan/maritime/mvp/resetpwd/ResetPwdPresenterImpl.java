/*
 * Drives the reset-password screen. It reads and validates input through the attached
 * ResetPwdView, then asks UserApi for an SMS code or a password reset and handles the asynchronous
 * callbacks. view is null until attachView runs and again after detachView, so the callbacks check
 * it before touching the screen. A reset sends the MD5 digest of the new password. On success it
 * clears stored password-error and login state, logs out, and hands control to the view's
 * onLogout.
 */
package com.evrovan.maritime.mvp.resetpwd;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.ebjar.EbLoginDelegate;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.IntentKeys;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.mvp.login.LoginFragment;
import com.evrovan.maritime.thirdmvp.setting.SettingActivity;
import com.evrovan.wificallingmidlibrary.api.UserApi;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.util.Md5Util;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdPresenterImpl implements ResetPwdPresenter {
    private String TAG = ResetPwdPresenterImpl.class.getSimpleName();
    private ResetPwdView view;
    private final Context context;
    private final Bundle bundle;
    private String verificationCode;

    public ResetPwdPresenterImpl(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }

    @Override
    public void start() {
        // Only a non-empty stored user triggers hideCalledIp, and the view hides the row only in
        // the change-password flow.
        String user = UserPrefs.getUser(context);
        if (!TextUtils.isEmpty(user)) {
            view.hideCalledIp(user);
        }
    }

    /**
     * Sends a logout request using the stored user and that user's stored password, so it must run
     * before UserPrefs.clearLogin. Only a failure is shown, using the response's description
     * field.
     */
    private void loginAfterReset() {
        UserApi.logout(context, UserPrefs.getUser(context), UserPrefs.getPassword(context, UserPrefs.getUser(context)), new ApiCallback() {
            @Override
            public void onFailure(JSONObject ret) throws JSONException {
                super.onFailure(ret);
                ToastUtils.showToast(context, ret.getString("description"));
            }

            @Override
            public void onSuccess(JSONObject ret) throws JSONException {
                super.onSuccess(ret);
            }

            @Override
            public void onFinally() {
                super.onFinally();
                Log.d(TAG, "finallydo");
            }
        });
    }

    private void logout() {
        EbLoginDelegate.logout();
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (ResetPwdView) view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * In the change-password flow the code goes to the stored user, otherwise to the typed
     * account. An invalid account stops here after the view's toast.
     */
    public void requestVerificationCode(boolean isChange) {
        String account = null;
        if (isChange) {
            account = UserPrefs.getUser(context);
        } else {
            account = view.getAccount();
        }
        if (!view.checkAccount(account)) {
            return;
        }
        view.showLoadingWithMessage(true, "获取验证码中");
        UserApi.requestSmsCode(context, account, new ApiCallback() {
            // Set only in onSuccess; onFinally uses it to decide whether to show the failure
            // toast.
            private boolean succeeded;

            @Override
            public void onFailure(JSONObject ret) throws JSONException {
                super.onFailure(ret);
                JLog.i(TAG, "user_vfc_getfailed " + ret.toString());
                // The screen may have been detached while the request was in flight.
                if (view == null) {
                    return;
                }
                view.showLoadingWithMessage(false, null);
                // A non-empty error code goes to the view's error handling; otherwise a generic
                // failure toast is shown.
                if (!TextUtils.isEmpty(ret.getString("code"))) {
                    view.showError(ret.getString("code"));
                } else {
                    ToastUtils.showToast(context, "验证码获取失败");
                }

            }

            @Override
            public void onSuccess(JSONObject ret) throws JSONException {
                super.onSuccess(ret);
                succeeded = true;
                JLog.i(TAG, "user_vfc_getok " + ret.toString());
                if (view == null) {
                    return;
                }
                view.showLoadingWithMessage(false, null);
                view.startCountdown();
            }

            @Override
            public void onFinally() {
                super.onFinally();
                JLog.i(TAG, "finallyDo");
                if (view == null) {
                    return;
                }
                // Hides the progress dialog once more, so it is closed on every path.
                view.showLoadingWithMessage(false, null);
                if (!succeeded) {
                    ToastUtils.showToast(context, "验证码获取失败");
                }
            }
        });
    }

    public void resetPassword(boolean isChange) {
        String account;
        if (isChange) {
            account = UserPrefs.getUser(context);
        } else {
            account = view.getAccount();
        }
        verificationCode = view.getVerificationCode();
        // An empty field becomes null so that it fails the empty test in checkVerificationCode.
        if (TextUtils.isEmpty(verificationCode)) {
            verificationCode = null;
        }
        // Only this digest is sent; the plain-text password is used only by checkPassword.
        final String pwdP = Md5Util.md5(view.getPassword());
        // Short-circuit order means only the first failing check shows its toast; for example, a
        // bad account skips the code and password checks.
        if (!view.checkAccount(account) || !view.checkVerificationCode(verificationCode) || !view.checkPassword(view.getPassword())) {
            return;
        }
        final String accountCopy = account;
        UserApi.revertPassword(context, account, verificationCode, pwdP, new ApiCallback() {
            private boolean succeeded;
            @Override
            public void onFailure(JSONObject ret) throws JSONException {
                super.onFailure(ret);
                if (view == null) {
                    return;
                }
                view.showLoading(false);
                if (!TextUtils.isEmpty(ret.getString("code"))) {
                    view.showError(ret.getString("code"));
                } else {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.reset_pwd_failure));
                }
            }

            @Override
            public void onSuccess(JSONObject ret) throws JSONException {
                super.onSuccess(ret);
                succeeded = true;
                if (view != null) {
                    view.showLoading(false);
                }
                ToastUtils.showToast(context, context.getResources().getString(R.string.reset_pwd_success));
                // Clears password-error state for the account that was just reset, which may
                // differ from the stored user.
                PrefStore.resetPasswordError(accountCopy, context);
                logout();
                // Coming from settings also sends the logout request; coming from the login screen
                // only logs.
                if (bundle != null) {
                    String cf = bundle.getString(IntentKeys.COMFROM_EXTRA);
                    if (LoginFragment.class.getSimpleName().equals(cf)) {//忘记密码
                        JLog.i(TAG, "comefrom :" + cf);
                    } else if (SettingActivity.class.getSimpleName().equals(cf)) {//修改密码
                        JLog.i(TAG, "comefrom :" + cf);
                        loginAfterReset();
                    }
                }
                UserPrefs.clearLogin(context, UserPrefs.getUser(context));
                // Comes last because onLogout finishes every activity and opens login.
                if (view != null) {
                    view.onLogout();
                }
            }

            @Override
            public void onFinally() {
                super.onFinally();
                // As with the code request, a sequence of callbacks with no onSuccess ends with a
                // failure toast.
                if (!succeeded) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.reset_pwd_failure));
                }
                if (view != null) {
                    view.showLoading(false);
                }
            }
        });
    }
}
