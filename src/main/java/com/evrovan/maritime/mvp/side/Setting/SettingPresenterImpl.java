/*
 * Backs the settings screen by supplying the app version and carrying out logout. clearLocalData
 * logs out of EbLoginDelegate, sends a logout request through UserApi and resets stored account
 * values. When the server confirms, clearLoginState removes the saved login and returns to the
 * login screen. Callbacks check the attached view, since the screen may be gone when a reply
 * comes.
 */
package com.evrovan.maritime.mvp.side.Setting;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.evrovan.ebjar.EbLoginDelegate;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.constant.IntentKeys;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.mvp.login.MLoginActivity;
import com.evrovan.maritime.uitl.ActivityList;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.wificallingmidlibrary.api.UserApi;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPresenterImpl implements BasePresenter {
    private String tag = SettingPresenterImpl.class.getSimpleName();
    private SettingView view;
    private final Context context;

    public SettingPresenterImpl(Context context) {
        this.context = context;
    }

    /**
     * Navigation happens only when clearLogin has left no stored user; otherwise this method does
     * nothing more.
     */
    private void clearLoginState() {
        UserPrefs.clearLogin(context,UserPrefs.getUser(context));
        if (UserPrefs.getUser(context) == null || UserPrefs.getUser(context).equals("")) {
            Bundle extras = new Bundle();
            extras.putBoolean(IntentKeys.LOGOUT, true);
            // The login screen is started before finishAll, so a screen remains when the others
            // close; the list is then emptied and the error info reset.
            MLoginActivity.start(context, extras);
            ActivityList.finishAll();
            ActivityList.activities.clear();
            ContactUtils.clearAllErrInfo();
            Log.d(tag, "tomloginactivity");
        }
    }

    private void requestLogout() {
        JLog.d(tag, tag + "netUserLogout--start");
        // Reads the user and password from UserPrefs before anything clears them, since the
        // request sends both.
        UserApi.logout(context,UserPrefs.getUser(context),UserPrefs.getPassword(context,UserPrefs.getUser(context)),new ApiCallback() {
            @Override
            public void onFailure(JSONObject rsp) throws JSONException {
                super.onFailure(rsp);
                // On failure the server's description field is shown as a toast; a missing field
                // makes getString throw JSONException.
                if (view == null) {
                    return;
                }
                view.showProgress(false);
                ToastUtils.showToast(context,rsp.getString("description"));
            }

            @Override
            public void onSuccess(JSONObject rsp) throws JSONException {
                super.onSuccess(rsp);
                // Login state is cleared even if the view is detached, so logout still completes
                // after the screen has closed.
                clearLoginState();
                if (view == null) {
                    return;
                }
                view.showProgress(false);
            }

            @Override
            public void onError() {
                super.onError();
                if (view == null) {
                    return;
                }
                view.showProgress(false);
            }
        });
    }

    @Override
    public void start() {
        // attachView must have run first; with a null view this call throws NullPointerException.
        view.showVersion(getAppVersion());
    }

    private String getAppVersion() {
        // Stays "0" when the package lookup throws, so the screen still shows a version.
        String appVersion = "0";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        JLog.i(tag, "version:" + appVersion);
        return appVersion;
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (SettingView) view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * Local values are reset at once, without waiting for the server reply; for example, balance
     * becomes 0.0, order state "1" and the take flag 1.
     */
    public void clearLocalData(){
        //退出登录并重置本地保存的用户数据
        doLogout();
        requestLogout();
        PrefStore.setIsSms(0, context);
        PrefStore.setIsCall(0, context);
        PrefStore.setIsTake(1, context);
        PrefStore.setBalance(0.0F, context);
        PrefStore.setViceBalance(0.0F, context);
        PrefStore.setMocallingTime(0, context);
        PrefStore.setOrderState("1",context);
        PrefStore.setPackageType(0,context);
        PrefStore.setActiveCp(0,context);
        PrefStore.setPeriodTime("",context);
    }

    private void doLogout(){
        EbLoginDelegate.logout();
    }
}
