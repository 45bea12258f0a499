/*
 * Handles the result of the SDK login that starts after a successful registration, reaching the
 * presenter, view, context and credentials through the owning RegisterResponseCallback. Every
 * result first starts a location query. Success opens the main screen and stores the credentials.
 * Failure maps the error code for display and records a login error message. The loading dialog is
 * dismissed at the end of either branch.
 */
package com.evrovan.maritime.mvp.registercmt;

import android.os.Bundle;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.IntentKeys;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.wificallingmidlibrary.api.LoginManager;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

class LoginCallback implements LoginManager.LoginResultListener {
    /**
     * Holds no state of its own; the view, context, account and hashed password are all read
     * through this callback.
     */
    final RegisterResponseCallback callback;
    LoginCallback (RegisterResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoginResult(boolean successful, int loginError, String loginApi) {
        JLog.d(callback.presenter.tag,"SDK_TIME_END_three" + System.currentTimeMillis());

        JLog.d(callback.presenter.tag, "loginok=" + successful + "__login_info=" + loginError);
        // 无论登录是否成功都要去查询位置

        callback.presenter.queryLocation(callback.account, callback.password);

        if (successful) {
            Bundle args = new Bundle();
            args.putString(IntentKeys.COMFROM_EXTRA, RegistercmtFragment.class.getSimpleName());
            callback.presenter.view.navigateToMain(args);
            // Saves the same account and hashed password that registration already stored, then
            // sets the stored number to the account.
            UserPrefs.saveLogin(callback.presenter.context.getApplicationContext(), callback.account, callback.password); // save login information
            PrefStore.setNumber(callback.account, callback.presenter.context.getApplicationContext());    // set number
            // Clears slot 3 of the error info, the slot that the failure branch below fills.
            ContactUtils.cancelErrInfo(3);
            // A successful login with code 20000011 still reports an auth error; any other code
            // clears slot 1 instead.
            if (loginError == 20000011){
                ContactUtils.reportAuthError(loginApi, callback.presenter.context);
            } else {
                ContactUtils.cancelErrInfo(1);
            }
        } else {
            // Codes of 10 or less are not shown as they are; each becomes 20000012, so a 5 is
            // displayed as 20000012.
            if ( loginError > 10) {
                if (loginError == 20000119) {
                    // Only code 20000119 also removes this account's saved login.
                    UserPrefs.clearLogin(callback.presenter.context.getApplicationContext(),callback.account);
                }
                callback.presenter.view.showError(loginError, loginApi);
            } else {
                callback.presenter.view.showError(20000012, loginApi);
            }
            ContactUtils.setErrInfo(callback.presenter.context.getResources().getString(R.string.dialFragment_login_failure), 3);
        }

        // Runs after both branches, following navigation or the error display.
        callback.presenter.view.showLoading(false, null);
    }

    @Override
    public void onLogoutOk() {
        JLog.d(callback.presenter.tag,"SDK_TIME_END_three--MebLogoutOk");
    }

    @Override
    public void onLogout() {
        JLog.d(callback.presenter.tag,"SDK_TIME_END_three--MebLogouted");
    }
}
