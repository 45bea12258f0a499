/*
 * Handles the server's reply to the registration request. On failure it hides progress and shows
 * the numeric code and description from the JSON. On success it marks the device registered, saves
 * the credentials and logs in at once. That login uses the presenter's LoginManager and a
 * LoginCallback that reads this object's fields. finallyDo hides progress again.
 */
package com.evrovan.maritime.mvp.register;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.auth.SignHelper;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallback extends ApiCallback {
    final RegisterPresenterImpl presenter;
    /**
     * The values submitted for registration, reused for the follow-up login and the location
     * update.
     */
    final String account, password;

    RegisterCallback(RegisterPresenterImpl presenter, String account, String password) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    @Override
    public void resultFailure(JSONObject result) throws JSONException {
        super.resultFailure(result);
        presenter.view.showProgress(false, "");
        String code = result.getString("code");
        String message = result.getString("description");
        // Throws NumberFormatException if the code field is not numeric, before showError is
        // reached.
        JLog.d(presenter.tag, "codeint+" + Integer.parseInt(code));
        presenter.view.showError(Integer.parseInt(code), message);

        if (!UserPrefs.isRegistered(presenter.context)) {
            UserPrefs.setRegistered(presenter.context, false);
        }
    }

    @Override
    public void resultSuccess(JSONObject result) throws JSONException {
        super.resultSuccess(result);
        // Registration succeeded: remember the account and log in with it right away
        UserPrefs.setRegistered(presenter.context, true);
        UserPrefs.saveLogin(presenter.context.getApplicationContext(), account, password);
        // sdkClient is set in register() before the request is sent, so it is not null here.
        presenter.sdkClient.login(account, null, password, SignHelper.appTag, new LoginCallback(this));
    }

    @Override
    public void finallyDo() {
        super.finallyDo();
        JLog.d(presenter.tag, "finallyDo+");
        // Hides the dialog here as well as in resultFailure.
        presenter.view.showProgress(false, "");
    }
}
