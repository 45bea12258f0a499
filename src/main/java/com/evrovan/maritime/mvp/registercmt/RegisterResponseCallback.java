/*
 * Receives the server reply to the registration request. On success it marks the user registered,
 * saves the credentials and starts the SDK login with a LoginCallback that points back to this
 * object. On failure it reads the code and description from the reply and passes them to the view.
 */
package com.evrovan.maritime.mvp.registercmt;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.auth.SignHelper;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseCallback extends ApiCallback
{
    /**
     * LoginCallback reaches the view, context and login client through this field.
     */
    final RegistercmtPresenterImpl presenter;
    final String account;
    /**
     * Holds the MD5 of the typed password, as passed in by register().
     */
    final String password;
    RegisterResponseCallback(RegistercmtPresenterImpl presenter, String account, String password) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onFailure(JSONObject jsonObject) throws JSONException {

        super.onFailure(jsonObject);
        presenter.view.showLoading(false, "");
        // getString throws JSONException when a key is absent, and parseInt throws
        // NumberFormatException when code is not numeric.
        final String code = jsonObject.getString("code");
        String description = jsonObject.getString("description");
        JLog.d(presenter.tag, "codeint+"+ Integer.parseInt(code));

        presenter.view.showError(Integer.parseInt(code), description);

        if (!UserPrefs.isRegistered(presenter.context)) {
            UserPrefs.setRegistered(presenter.context, false);
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {

        super.onSuccess(jsonObject);
        UserPrefs.setRegistered(presenter.context, true);
        UserPrefs.saveLogin(presenter.context.getApplicationContext(), account, password);
        // Login uses the hashed password, so LoginCallback also saves it and sends it to the
        // location query.
        presenter.apiClient.login(account, null, password, SignHelper.appTag, new LoginCallback(this));
    }

    @Override
    public void onFinally() {
        super.onFinally();
        JLog.d(presenter.tag, "finallyDo+");
        // Hides the loading dialog after every outcome, including ones that already hid it.
        presenter.view.showLoading(false, "");
    }
}
