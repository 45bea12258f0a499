/*
 * Presenter for the telephone-settings screen. updateLocation shows progress on the view, runs
 * LocationUpdateApiImpl with the stored user name and password, and handles each outcome. Every
 * outcome shows a toast and hides progress; success, failure and phone-online also write the
 * location status into ContactUtils.errInfos slot 2. A success additionally clears slot 0, posts
 * what 1 to ContactUtils.mainHandler when it is registered, and asks the view to show the updated
 * state.
 */
package com.evrovan.maritime.mvp.main.TelSetting;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.wificallingmidlibrary.api.location.LocationUpdateApi;
import com.evrovan.wificallingmidlibrary.api.location.LocationUpdateApiImpl;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

public class TelSettingPresenterImpl implements TelSettingPresenter {

    private TelSettingView view;
    private String tag = TelSettingPresenterImpl.class.getSimpleName();
    private final Context context;

    public TelSettingPresenterImpl(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        JLog.i(tag, "start");
    }

    @Override
    public void attachView(BaseView baseView) {
        // Throws ClassCastException if the attached view is not a TelSettingView.
        view = (TelSettingView) baseView;
    }

    /**
     * Reads view directly here and in every callback, so the view must stay attached until the
     * update reports back.
     */
    public void updateLocation() {
        view.showProgress(true);

        JLog.d(tag, "updateLocation--satart");
        LocationUpdateApiImpl locationApi = new LocationUpdateApiImpl(context);
        locationApi.updateLocation(UserPrefs.getUser(context), UserPrefs.getPassword(context, UserPrefs.getUser(context)), new LocationUpdateApi.UpdateCallback() {
            @Override
            public void onSucceeded() {

                // The success text in slot 2 is what TelSettingFragment.getLocationState matches
                // to disable the update button.
                ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_success), 2);
                // Clears any no-network entry, since a successful update shows the network is
                // reachable.
                ContactUtils.cancelErrInfo(0);
                // The message is built and sent only when the main handler is registered;
                // otherwise only slot 2 and the toast record the success.
                if (ContactUtils.mainHandler != null) {
                    Message msg11 = new Message();
                    msg11.what = 1;
                    ContactUtils.mainHandler.sendMessage(msg11);
                    Log.i(tag, "sendEmptyMessage----MainActivity.REFRESH_UPDATEVIEW");
                }

                ToastUtils.showToast(context, context.getResources().getString(R.string.manager_state_succeed, UserPrefs.getUser(context)));
                view.showProgress(false);
                view.showUpdatedState();
            }

            @Override
            public void onFailed() {

                ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure_otherreason), 2);
                ToastUtils.showToast(context, context.getResources().getString(R.string.dialFragment_loction_failure_otherreason));
                view.showProgress(false);

            }

            @Override
            public void onFinally() {

                // This outcome shows the no-network toast but leaves the ContactUtils error slots
                // as they are.
                ToastUtils.showToast(context, context.getResources().getString(R.string.nonet));
                view.showProgress(false);
            }

            @Override
            public void onPhoneOnline() {

                ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure), 2);
                // As with success, the no-network entry in slot 0 is cleared, while slot 2 records
                // the failure text.
                ContactUtils.cancelErrInfo(0);
                ToastUtils.showToast(context, context.getResources().getString(R.string.toast_loction_failure, UserPrefs.getUser(context)));
                view.showProgress(false);
            }
        });
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
