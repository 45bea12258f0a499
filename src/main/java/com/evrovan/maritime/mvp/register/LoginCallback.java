/*
 * Handles the login result that follows a successful registration. It first starts a location
 * update for the account, whatever the outcome. On success it sends the view to the next screen,
 * saves the credentials and number, and clears or reports stored error info. On failure it shows
 * an error and stores a login-failure message. Progress is hidden at the end in both cases. The
 * presenter, account and password all come from the RegisterCallback that created this listener.
 */
package com.evrovan.maritime.mvp.register;

import android.content.Context;
import android.os.Bundle;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.IntentKeys;
import com.evrovan.maritime.mvp.registercmt.RegistercmtFragment;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.wificallingmidlibrary.api.LoginManager;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

class LoginCallback implements LoginManager.LoginResultListener  {
    /**
     * Source of the presenter, account and password; the account and password are the ones just
     * registered.
     */
    final RegisterCallback callback;
    LoginCallback(RegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoginResult(boolean loginok, int login_info,String description) {
        JLog.d(callback.presenter.tag, "SDK_TIME_END_three" + System.currentTimeMillis());
        JLog.d(callback.presenter.tag, "loginok=" + loginok + "__login_info=" + login_info);
        // Runs before the success check, so the location update is sent for failed logins too.
        callback.presenter.queryLocation(callback.account,callback.password);
        if (loginok) {

            Bundle data = new Bundle();
            // Marks the bundle as coming from RegistercmtFragment's simple name, not from
            // RegisterFragment.
            data.putString(IntentKeys.COMFROM_EXTRA, RegistercmtFragment.class.getSimpleName());
            callback.presenter.view.onRegisterSuccess(data);

            Context context = callback.presenter.context.getApplicationContext();
            UserPrefs.saveLogin(context, callback.account, callback.password);
            PrefStore.setNumber(callback.account, callback.presenter.context.getApplicationContext());
            // Clears error entry 3, the entry the failure branch writes the login-failure text
            // into.
            ContactUtils.cancelErrInfo(3);
            // Code 20000011 is reported through reportAuthError with the server description; any
            // other success code clears error entry 1 instead.
            if(login_info == 20000011){
                ContactUtils.reportAuthError(description, callback.presenter.context);
            }else{
                ContactUtils.cancelErrInfo(1);
            }
        } else {
            // Codes of 10 or below are replaced by 20000012, so login_info 5 is shown as
            // showError(20000012, description); larger codes are shown as received.
            if (login_info > 10) {
                if (login_info == 20000119) {
                    // Only for code 20000119 are the saved credentials of this account removed.
                    UserPrefs.clearLogin(callback.presenter.context.getApplicationContext(), callback.account);
                }
                callback.presenter.view.showError(login_info, description);
            } else {
                callback.presenter.view.showError(20000012, description);
            }
            ContactUtils.setErrInfo(callback.presenter.context.getResources().getString(R.string.dialFragment_login_failure), 3);
        }
        // Reached on both branches, so the progress dialog from register() is always closed here.
        callback.presenter.view.showProgress(false, null);
    }

    @Override
    public void onLogoutOk() {
        JLog.d(callback.presenter.tag, "SDK_TIME_END_three--MebLogoutOk");
    }

    @Override
    public void onLogout() {
        JLog.d(callback.presenter.tag, "SDK_TIME_END_three--MebLogouted");
    }
}
