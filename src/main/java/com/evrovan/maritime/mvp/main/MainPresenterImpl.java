/*
 * Presenter for the main screen. It fetches package info, popup messages, user info and
 * advertisements through the library API classes, always passing the stored user name and that
 * user's stored password. Parsed results go either into the attached MainView or, for package info
 * and app config, into PackageUtils and ContactUtils. updateLocation runs a location update,
 * records the outcome in the ContactUtils error slots, shows a toast and posts messages to the
 * dial and SMS handlers. bindAuthService binds AuthService and calls startAuthAlive once it
 * connects; detachView unbinds it and drops the view, which every later callback sees as null.
 */
package com.evrovan.maritime.mvp.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.thirdmvp.main.smspage.SmsFragment;
import com.evrovan.maritime.service.AuthService;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.PackageUtils;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.api.UserApi;
import com.evrovan.wificallingmidlibrary.api.PackageApi;
import com.evrovan.wificallingmidlibrary.api.location.LocationUpdateApi;
import com.evrovan.wificallingmidlibrary.api.location.LocationUpdateApiImpl;
import com.evrovan.wificallingmidlibrary.bean.AdInfo;
import com.evrovan.wificallingmidlibrary.bean.AllPackageInfo;
import com.evrovan.wificallingmidlibrary.bean.AppConfig;
import com.evrovan.wificallingmidlibrary.bean.PopupmsgBean;
import com.evrovan.wificallingmidlibrary.bean.Popupmsg_list;
import com.evrovan.wificallingmidlibrary.bean.UserInfo;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the main screen's network calls and the AuthService binding. Every callback that touches
 * the view must allow for detachView() having set it to null.
 */
public class MainPresenterImpl implements BasePresenter {

    /**
     * Used for resources, preferences, toasts and service binding, and kept for the presenter's
     * whole life.
     */
    private final Context context;
    /**
     * Null before attachView and after detachView; the async callbacks read it at the moment they
     * fire.
     */
    private MainView view;
    private AuthService authService;
    /**
     * Holds the result of bindService. detachView reads it to decide whether an unbind is owed.
     */
    private boolean isBound = false;
    private static final String TAG = "c";

    public MainPresenterImpl(Context context) {
        this.context = context;
    }

    /**
     * Tells the dial and SMS screens to redisplay the stored error info. Each handler is optional
     * and is skipped when it is not registered. A fresh Message is built for each handler because
     * a sent Message belongs to that handler's queue and cannot be sent again.
     */
    private void notifyHandlersError() {
        if (ContactUtils.dialtelHandler != null) {
            Message msg5 = new Message();
            msg5.what = 5;
            ContactUtils.dialtelHandler.sendMessage(msg5);
            JLog.i(TAG, "sendEmptyMessage----MDialtelFragment.DETAIL_SHOWERRINFO");
        } else {
            JLog.i(TAG, "MDialtelFragment.ShortCut.DialtelHandler == null!!!");
        }

        if (ContactUtils.smsHandler != null) {
            Message msg0 = new Message();
            msg0.what = SmsFragment.SMS_SHOWERRINFO;
            ContactUtils.smsHandler.sendMessage(msg0);
            JLog.i(TAG, "sendEmptyMessage----SmsFragment.SMS_SHOWERRINFO");
        }
    }

    @Override
    public void start() {
        Log.i(TAG, "start");
    }

    public void fetchAllPackageInfo() {
        JLog.i(TAG, "getUserAllPackageInfo");

        // The password is looked up for the same stored user name. The two trailing arguments are
        // passed through as literals.
        PackageApi.getAllPackageInfo(context, UserPrefs.getUser(context), UserPrefs.getPassword(context, UserPrefs.getUser(context)), "", "2", new ApiCallback() {
            @Override
            public void onFailure(JSONObject result) throws JSONException {
                super.onFailure(result);
            }

            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                super.onSuccess(result);
                // The whole response JSON is mapped onto AllPackageInfo and saved through
                // PackageUtils; nothing is shown on the view here.
                AllPackageInfo allPackageInfo = new Gson().fromJson(result.toString(), AllPackageInfo.class);
                PackageUtils.saveAllPackageInfo(allPackageInfo, context);
            }

            @Override
            public void onFinally() {
                super.onFinally();
            }
        });
    }

    public void fetchPopupMessages() {
        // A callback can arrive after detachView(), so each view call is guarded against null.
        UserApi.getPopupMessages(context, "1", UserPrefs.getUser(context), UserPrefs.getPassword(context, UserPrefs.getUser(context)), new ApiCallback() {
            // Set by onSuccess and onFailure so that onFinally can tell whether either outcome
            // already reached the view.
            private boolean reported = false;

            @Override
            public void onFailure(JSONObject result) throws JSONException {
                super.onFailure(result);
                reported = true;
                Log.i(TAG, "resultFailure result=" + result);
                if (null != view) {
                    view.showPopupFailure();
                }
            }

            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                super.onSuccess(result);
                reported = true;
                Queue<Popupmsg_list> PopMsgList = new LinkedList<>();
                PopupmsgBean popupmsgBean = new Gson().fromJson(result.toString(), PopupmsgBean.class);
                List<Popupmsg_list> Popupmsg_list = popupmsgBean.getPopupmsg_list();
                // A null or empty list counts as a failure, so the view gets showPopupFailure
                // rather than an empty queue.
                if (Popupmsg_list == null || Popupmsg_list.isEmpty()) {
                    if (null != view) {
                        view.showPopupFailure();
                    }
                    return;
                }
                Log.i(TAG, "popupmsgBean :" + popupmsgBean.toString());
                Log.i(TAG, "getPopupmsg_list :" + Popupmsg_list.size());
                Log.i(TAG, "Popupmsg_list :" + Popupmsg_list.get(0));
                // Only the first entry's title is checked. For example, with three entries where
                // the first has a title, all three are queued in list order even if a later title
                // is null.
                if (Popupmsg_list.get(0).getPopupmsg_title() == null) {
                    Log.i(TAG, "Popupmsg_list==null");
                    if (null != view) {
                        view.showPopupFailure();
                    }

                } else {
                    for (Popupmsg_list msg : Popupmsg_list) {
                        PopMsgList.offer(msg);
                    }
                    if (null != view) {
                        view.showPopupQueue(PopMsgList);
                    }
                }
            }

            @Override
            public void onFinally() {
                super.onFinally();
                Log.i(TAG, "finallydo");
                // This runs after onSuccess or onFailure; the failure call is made only if neither ran.
                if (!reported && null != view) {
                    view.showPopupFailure();
                }
            }
        });
    }


    public void fetchUserInfo() {
        JLog.i(TAG, TAG + "getUserinfo");
        UserApi.getUserInfo(context, UserPrefs.getUser(context), UserPrefs.getPassword(context, UserPrefs.getUser(context)), new ApiCallback() {
            @Override
            public void onFailure(JSONObject result) throws JSONException {
                super.onFailure(result);
            }

            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                super.onSuccess(result);
                // The view receives the parsed object before the null check below, so showUserInfo
                // must tolerate whatever Gson returns.
                UserInfo userInfo = new Gson().fromJson(result.toString(), UserInfo.class);
                if (null != view) {
                    view.showUserInfo(userInfo);
                }
                if (userInfo != null) {
                    // Only the FAQ, location and whitelist URLs are carried over from the user
                    // info into the app config stored by ContactUtils.
                    AppConfig appconfig = new AppConfig();
                    appconfig.setFaqurl(userInfo.getFaqurl());
                    appconfig.setLocationurl(userInfo.getLocationurl());
                    appconfig.setWhitelisturl(userInfo.getWhitelisturl());

                    ContactUtils.initAppConfig(appconfig, context);
                }
            }

            @Override
            public void onFinally() {
                super.onFinally();
            }
        });
    }

    public void updateLocation() {
        // The progress label is the managerstate_btn string followed by an ellipsis. This call
        // runs before any callback and reads view directly, so the view must be attached when
        // updateLocation is called.
        view.showProgress(true, context.getResources().getString(R.string.managerstate_btn) + "...");
        JLog.d(TAG, "Updatelocation--start");
        LocationUpdateApiImpl locationApi = new LocationUpdateApiImpl(context);
        // Each of the four outcomes follows the same order: dismiss loading, write an error slot,
        // update and hide the view, show a toast, then notify the dial and SMS handlers. Writing
        // the slot before notifyHandlersError lets those screens read the new text.
        locationApi.updateLocation(UserPrefs.getUser(context), UserPrefs.getPassword(context, UserPrefs.getUser(context)), new LocationUpdateApi.UpdateCallback() {
            @Override
            public void onSucceeded() {
                if (null != view) {
                    view.dismissLoading();
                }
                ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_success), 2);
                if (null != view) {
                    view.setLocationResult(true);
                    view.showProgress(false, null);
                }
                ToastUtils.showToast(context, context.getResources().getString(R.string.manager_state_succeed, UserPrefs.getUser(context)));
                notifyHandlersError();
            }

            @Override
            public void onFailed() {
                if (null != view) {
                    view.dismissLoading();
                }
                ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure_otherreason), 2);
                if (null != view) {
                    view.setLocationResult(false);
                    view.showProgress(false, null);
                }
                ToastUtils.showToast(context, context.getResources().getString(R.string.dialFragment_loction_failure_otherreason));
                notifyHandlersError();
            }

            @Override
            public void onFinally() {
                if (null != view) {
                    view.dismissLoading();
                }
                // This outcome writes the no-network text into slot 0, the slot TelSettingFragment
                // compares with R.string.nonet. The other outcomes write slot 2.
                ContactUtils.setErrInfo(context.getResources().getString(R.string.nonet), 0);
                if (null != view) {
                    view.setLocationResult(false);
                    view.showProgress(false, null);
                }
                ToastUtils.showToast(context, context.getResources().getString(R.string.nonet));
                notifyHandlersError();
            }

            @Override
            public void onPhoneOnline() {
                if (null != view) {
                    view.dismissLoading();
                }
                ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure), 2);
                // A phone-online result records a location failure in slot 2 and also clears the
                // no-network entry in slot 0.
                ContactUtils.cancelErrInfo(0);
                if (null != view) {
                    view.setLocationResult(false);
                    view.showProgress(false, null);
                }
                ToastUtils.showToast(context, context.getResources().getString(R.string.toast_loction_failure, UserPrefs.getUser(context)));
                notifyHandlersError();
            }
        });
    }

    public void bindAuthService() {
        try {
            Intent intent = new Intent(context, AuthService.class);
            // BIND_AUTO_CREATE creates the service if it is not running. If bindService throws,
            // the exception is only printed and isBound keeps its previous value.
            isBound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            JLog.i(TAG, "bindAuthService++isConnected:" + isBound);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The same instance must be handed to both bindService and unbindService, so it is held in a
     * field.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            JLog.d(TAG, "绑定成功调用：onServiceConnected");
            // The cast to LocalBinder works only for an in-process binding of AuthService.
            // startAuthAlive runs again on each new connection.
            authService = ((AuthService.LocalBinder) service).getService();
            authService.startAuthAlive();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing this makes detachView() skip unbindService after the service has gone away.
            authService = null;
        }
    };

    public void fetchAdDetail() {
        JLog.i(TAG, TAG + "getAdDetail start");
        UserApi.getAdvertisements(context, UserPrefs.getUser(context), UserPrefs.getPassword(context, UserPrefs.getUser(context)), "", new ApiCallback() {
            @Override
            public void onFailure(JSONObject result) throws JSONException {
                super.onFailure(result);
            }

            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                super.onSuccess(result);

                AdInfo adInfo = new Gson().fromJson(result.toString(), AdInfo.class);
                if (null != view) {
                    // The ad list is passed through as parsed and may be null if the response
                    // lacks it.
                    view.showAds(adInfo.getAd_list());
                }
            }

            @Override
            public void onFinally() {
                super.onFinally();
            }
        });
    }

    @Override
    public void attachView(BaseView baseView) {
        // Throws ClassCastException if the attached view is not a MainView.
        this.view = (MainView) baseView;
    }

    @Override
    public void detachView() {
        JLog.i(TAG, "detach isConnected" + isBound);
        // Unbinds only when bindService reported success and the service is currently connected.
        if (isBound && authService != null) {
            context.unbindService(connection);
        }
        this.view = null;
    }
}
