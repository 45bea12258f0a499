/*
 * Holds the dial screen's logic behind a DialtelView: placing a call from the typed number,
 * refilling the field from call history, logging in again with stored credentials, and turning the
 * shared ContactUtils.errInfos array into one error banner. attachView must run before
 * onCallClicked, login or refreshErrorState, since those use the view without a null check. A call
 * goes from onCallClicked through number cleanup and validation, a network check and the
 * PackageUtils.checkPackageThreshold callback into callNumber, which opens CallingActivity. login
 * and the location update write status texts into ContactUtils, and refreshErrorState reads them
 * back to pick what the view shows.
 */
package com.evrovan.maritime.mvp.main.dialtel;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.IntentKeys;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.maritime.mvp.login.LoginFragment;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.ui.MAlertDialog;
import com.evrovan.maritime.uitl.ActionCallback;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.NetErrorHandler;
import com.evrovan.maritime.uitl.PackageUtils;
import com.evrovan.maritime.uitl.PermissionUtil;
import com.evrovan.wificallingmidlibrary.api.CallRecordManager;
import com.evrovan.wificallingmidlibrary.api.LoginManager;
import com.evrovan.wificallingmidlibrary.api.UserApi;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.util.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.evrovan.wificallingmidlibrary.dao.CallRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 拨号页面的一些逻辑处理
 */

public class DialtelPresenterImpl implements DialtelPresenter {

    /**
     * Used for resources, preferences, dialogs and activity launches; callNumber casts it to
     * MainActivity, so it must be that activity.
     */
    private final Context context;

    private DialtelView view;

    /**
     * A new LoginManager is created on every login call.
     */
    private LoginManager loginClient;
    private String TAG = DialtelPresenterImpl.class.getSimpleName();

    /**
     * Read from UserPrefs at the start of login and reused by that call's result callback and by
     * the location update.
     */
    private String userName;
    private String password;

    public DialtelPresenterImpl(@NonNull Context context) {
        this.context = context;
    }


    @Override
    public void attachView(BaseView view) {
        // The cast means the view passed here must implement DialtelView.
        this.view = (DialtelView) view;

    }

    @Override
    public void detachView() {

    }

    /**
     * Holds the history load started by loadLastDialedNumber; each call replaces it with a new
     * task.
     */
    private AsyncTask task;

    @Override
    public void start() {

    }

    /**
     * Reads call records off the main thread and, back on the main thread, puts the first record's
     * number in the field. Nothing changes if there are no records or the first one is null. The
     * view is null-checked here because it is used only after the background work ends.
     */
    private void loadLastDialedNumber() {
        task = new AsyncTask() {


            @Override
            protected Object doInBackground(Object[] params) {
                ArrayList<CallRecord> callRecords = new ArrayList<>();
                callRecords = CallRecordManager.getAllCallRecords(context, new RecordDbUtils(context));
                return callRecords;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                ArrayList<CallRecord> data = (ArrayList<CallRecord>) o;
                if (data == null || data.size() == 0 || data.get(0) == null) {
                    return;
                }
                if (view != null) {
                    view.showNumber(data.get(0).getNumber());
                }

            }
        };
        task.execute();
    }

    /**
     * Entry point for the call button. Dashes and outer spaces are stripped first, so "
     * 138-0000-1234" becomes "13800001234". An empty result does not place a call and fills the
     * field from history instead, so a second tap dials that number.
     */
    public void onCallClicked() {
        String number = view.getNumber();
        if (number != null) {
            number = number.replace("-", "").trim();
        }
        //如果拨号框中的电话为空，则加载最后一次拨打的电话
        if (TextUtils.isEmpty(number)) {

            loadLastDialedNumber();

            return;


        }
        // The normalized number is the one that is validated and dialed; an invalid number only
        // raises a dialog.
        final String phoneNumber = ContactUtils.normalizePhoneNumber(number);
        if (!ContactUtils.isPhoneNumber(phoneNumber)) {//校验电话号码是否合法
            MAlertDialog.showFriendlyDialog(context, context.getString(R.string.check_phonenumber));
            return;
        }
        //检测网络状态
        String[] errInfos = ContactUtils.errInfos;
        // Entry 0 of errInfos is compared with the no-network text; on a match the net-error
        // handler gets code 4000002 and no call is made.
        if (errInfos[0] != null && errInfos[0].equals(context.getResources().getString(R.string.nonet))) {
            NetErrorHandler.handleNetCode(context, 4000002, null, null);
        } else {

            // The call is placed only inside this callback, so whether and when it happens depends
            // on checkPackageThreshold.
            PackageUtils.checkPackageThreshold(context, new ActionCallback() {
                @Override
                public void onAction() {
                    callNumber(phoneNumber);

                }
            });
        }
    }

    /**
     * Logs in again with the user and password saved in UserPrefs and also sends a location update
     * with them. The two requests start one after the other, and the update does not wait for the
     * login result. The fragment calls this when the user taps a clickable error bar.
     */
    public void login() {
        JLog.d(TAG, "login!!");
        loginClient = new LoginManager(context);
        userName = UserPrefs.getUser(context);
        password = UserPrefs.getPassword(context, userName);
        loginClient.login(userName, null, password, "evrovan", new LoginManager.LoginResultListener() {
            @Override
            public void onLoginResult(boolean loginOK, final int _login_info, String token) {
                JLog.d(TAG, "loginok=" + loginOK + "__login_info=" + _login_info);
                // The progress dialog is dismissed whatever the outcome.
                view.showProgress(false, null);
                if (loginOK) {
                    final Bundle data = new Bundle();
                    data.putString(IntentKeys.COMFROM_EXTRA, LoginFragment.class.getSimpleName());

                    // On success the credentials are stored again and the user name is also saved
                    // as the number in PrefStore.
                    UserPrefs.saveLogin(context.getApplicationContext(), userName, password);

                    PrefStore.setNumber(userName, context.getApplicationContext());

                    JLog.d(TAG, "loginok isautologin=" + UserPrefs.isAutoLoginFlag(context));
                    // Clears the text set with 3 on an earlier failure; code 20000011 sends the
                    // token to reportAuthError instead of clearing entry 1.
                    ContactUtils.cancelErrInfo(3);
                    if (_login_info == 20000011) {
                        ContactUtils.reportAuthError(token, context);
                    } else {
                        ContactUtils.cancelErrInfo(1);
                    }

                    return;

                } else {
                    JLog.d(TAG, "welcomeloginfail isautologin=" + UserPrefs.isAutoLoginFlag(context));
                    // Codes above 10 go to the view unchanged, and 20000119 also wipes the saved
                    // login for this user. Any code of 10 or less is replaced by 20000012 before
                    // redirecting to login.
                    if (_login_info > 10) {

                        if (_login_info == 20000119) {
                            UserPrefs.clearLogin(context.getApplicationContext(), userName);
                        }
                        view.startLogin(_login_info);
                    } else {
                        view.startLogin(20000012);
                    }
                    // Records the failure text with index 3 so refreshErrorState can show it; the
                    // fragment makes that banner a tap-to-retry for this method.
                    ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_login_failure), 3);

                }
            }

            @Override
            public void onLogoutOk() {
                JLog.d(TAG, "MebLogoutOk!!");

            }

            @Override
            public void onLogout() {
                JLog.d(TAG, "MebLogouted!!");

            }
        });
        // Success and the non-hosted failure code store their texts with index 2, and
        // refreshErrorState skips errInfos[2] when choosing a message. Other failures and timeouts
        // store the other-reason text with index 0.
        UserApi.updateLocation(context, userName, password, new ApiCallback() {
            @Override
            public void onFailure(JSONObject jobj) throws JSONException {
                super.onFailure(jobj);
                // getString throws JSONException when the response has no code field, and this
                // method passes that exception on.
                String code = jobj.getString("code");
                if (code.equals("20000081")) {//用户非托管状态
                    JLog.d(TAG, "位置查询成功--User update location failed  --用户非托管状态");
                    ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure), 2);
                } else {
                    JLog.d(TAG, "位置查询失败--resultFailure-other");
                    ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure_otherreason), 0);
                }
            }

            @Override
            public void onSuccess(JSONObject jobj) throws JSONException {
                super.onSuccess(jobj);
                JLog.d(TAG, "位置查询成功--手机关机User shut down");
                ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_success), 2);

            }

            @Override
            public void onFinally() {
                super.onFinally();
                JLog.d(TAG, "位置查询失败--finallyDo");

            }

            @Override
            public void onTimeout() {
                super.onTimeout();
                JLog.d(TAG, "位置查询失败--timeOut");
                ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure_otherreason), 0);

            }
        });

    }

    /**
     * Scans errInfos in order and sends the first non-null, non-empty entry to the view, skipping
     * index 2. If nothing is found the view gets false and an empty string. Lower indexes win, so
     * entries [null, "A", "B", "C"] show "A".
     */
    public void refreshErrorState() {
        String errInfo = "";
        boolean showErrorLayout = false;
        for (int i = 0; i < ContactUtils.errInfos.length; i++) {
            JLog.i(TAG, "code:" + i + "errinfo:" + ContactUtils.errInfos[i]);
            if (ContactUtils.errInfos[i] != null && !ContactUtils.errInfos[i].equals("") && i != 2) {
                showErrorLayout = true;
                errInfo = ContactUtils.errInfos[i];
                break;
            }
        }
        view.showError(showErrorLayout, errInfo);
    }

    /**
     * On Android 6.0 and later without record-audio permission, it asks for that permission with
     * request code 101 and returns, so this tap places no call. Otherwise it opens CallingActivity
     * with the number under "peernumber" and "come" set to "dial".
     */
    private void callNumber(final String callNumber) {

        if (!PermissionUtil.hasRecordAudioPermission((MainActivity) context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions((MainActivity) context, new String[]{Manifest.permission.RECORD_AUDIO}, 101);
            return;
        }
        Bundle data = new Bundle();
        data.putString("peernumber", callNumber);
        data.putString("come", "dial");
        CallingActivity.toThisActivity(context, data);
    }

}
