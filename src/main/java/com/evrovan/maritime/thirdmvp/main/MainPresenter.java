/*
 * start() sends the user info upload, version check, user info fetch, popup fetch and ad fetch at
 * the same time, and each answer flows back through MainContact.View. Only a successful upload
 * leads on to afterUsermsgReportok, which binds AuthService, logs in and registers push ids; a
 * failed upload never does any of these from here. The connection object, isConnected and
 * mAuthService are shared by bind, unbind and detach. detach nulls mView, which is why the
 * response callbacks check it before calling the view. Push payloads arrive through the three
 * delWith methods and are handed on to PushUtils.
 */
package com.evrovan.maritime.thirdmvp.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.evrovan.ebjar.EbLoginDelegate;
import com.evrovan.ebmsgpush.EbPushDelegate;
import com.evrovan.ebmsgpush.callback.RegisterIdCallBack;
import com.evrovan.ebmsgpush.config.EbPushConfig;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.BundleKey;
import com.evrovan.maritime.service.AuthService;
import com.evrovan.maritime.subscribers.NormalObserver;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.maritime.thirdmvp.basedialog.OneBtnDialogCallback;
import com.evrovan.maritime.thirdmvp.login.bind.FirstUseSimpleActivity;
import com.evrovan.maritime.uitl.PushUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.bean.Ad_list;
import com.evrovan.wificallingmidlibrary.bean.PopupmsgBean;
import com.evrovan.wificallingmidlibrary.bean.Popupmsg_list;
import com.evrovan.wificallingmidlibrary.bean.UserInfo;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentDetailRp;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentRp;
import com.evrovan.wificallingmidlibrary.bean2.response.VersionUpRp;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.process.LoginProcess2;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Drives the main screen. Once the user info upload succeeds, it binds AuthService, logs in and
 * registers the push ids. It also checks for a newer app version, fetches the user info, the popup
 * messages and the ads for the view, and routes push payloads.
 */
public class MainPresenter implements MainContact.Presenter {
    private static final String TAG = MainPresenter.class.getSimpleName();
    private final Context mContext;
    private final LoginProcess2 mLoginProcess;
    /**
     * Non-null only from onServiceConnected until an unbind or a disconnect; unbindAuthService
     * requires it to be set.
     */
    private AuthService mAuthService;
    /**
     * Holds bindService's return value, that is, whether the bind request was accepted; only
     * bindAuthService sets it.
     */
    private boolean isConnected = false;
    private MainContact.View mView;
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            JLog.d(TAG, "绑定成功调用：onServiceConnected");
            // The cast assumes the binder comes from AuthService, the only service this connection
            // is bound to.
            AuthService.AuthBinder binder = (AuthService.AuthBinder) service;
            mAuthService = binder.getService();
            // authAlive runs each time the connection is established, including when the system
            // reconnects a bound service after it has been restarted.
            mAuthService.authAlive();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the field null, unbindAuthService takes its logging branch instead of calling
            // unbindService.
            mAuthService = null;
        }
    };
    private boolean isDoAutologin;
    /**
     * Only a type "10" payload in delWithData sets this to true, and nothing here clears it, so
     * isRelogin() answers true for the rest of this presenter's life.
     */
    private boolean isRelogin = false;
    /**
     * The url, message and force flag from the last newer-version response are kept here and also
     * passed to showDialogView.
     */
    private String tomain_downurl = "";
    private String tomain_downmessage = "";
    private boolean isVersionUpdate = false;
    private boolean isForce = false;
    private PushUtils pushUtils;
    private final OtherProcess otherProcess;
    /**
     * The context serves every request, the service binding and the preferences; LoginProcess2 and
     * OtherProcess are built per presenter, while PushUtils comes from getInstance.
     */
    public MainPresenter(Context mContext) {
        this.mContext = mContext;
        mLoginProcess = new LoginProcess2(mContext);
        pushUtils = PushUtils.getInstance(mContext);
        otherProcess = new OtherProcess(mContext);
    }

    @Override
    public void start() {
        Log.i(TAG, "start");
        // The upload is sent first, but the four requests after it go out without waiting for its
        // answer.
        userInfoUpload();
        VersionUpdate();
        getUserinfo();
        getPopupmsg();
        getAdDetail();
    }


    public void bindAuthService() {
        try {
            Intent intent = new Intent(mContext, AuthService.class);
            // BIND_AUTO_CREATE creates the service if it is not running; a thrown exception is
            // only printed, and isConnected keeps its previous value.
            isConnected = mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            JLog.i(TAG, "bindAuthService++" + "isConnected:" + isConnected);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void attach(BaseView mView) {
        this.mView = (MainContact.View) mView;
    }

    @Override
    public void detach() {
        JLog.i(TAG, "detach" + " isConnected" + isConnected);
        unbindAuthService();
        if (mLoginProcess != null) {
            mLoginProcess.clearJustCallback();
        }
        // From here on, response callbacks see a null view and skip their view calls.
        mView = null;
    }

    @Override
    public void unbindAuthService() {
        // Both conditions must hold, so a refused bind or a disconnected service skips
        // unbindService. Nulling mAuthService turns a second call, such as detach after the view
        // has already called this, into a log line only.
        if (isConnected && mAuthService != null) {
            mContext.unbindService(conn);
            mAuthService = null;
        } else {
            JLog.i(TAG, "mAuthService=null");
        }
    }


    private void justLogin() {
        JLog.i(TAG, "执行菊风登陆");
        // The engine starts its vendor push after login only with these ids set before it.
        EbLoginDelegate.setMiPushParams(mContext.getString(R.string.MiPush_AppId), mContext.getString(R.string.MiPush_AppKey));
        EbLoginDelegate.setHmsPushParams(mContext.getString(R.string.HMS_AppId));
        // Runs only from afterUsermsgReportok, that is, after a successful upload.
        mLoginProcess.justLogin(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                JLog.i(TAG, "justLogin onNext ");
                // The handler is static and set outside this class; when it is null, a successful
                // login is only logged, and the message carries what 4 with fromjpushre set to
                // false.
                if (ShortCut.CallingHandler != null) {
                    Message msg = new Message();
                    // CallingActivity.JUST_STATE_UPDATE
                    msg.what = 4;
                    Bundle data = new Bundle();
                    data.putBoolean("fromjpushre", false);
                    msg.setData(data);
                    ShortCut.CallingHandler.sendMessage(msg);
                    JLog.i(TAG, "sendEmptyMessage----CallingActivity.JUST_STATE_UPDATE");
                } else {
                    JLog.i(TAG, "sendEmptyMessage----ShortCut.CallingHandler==null");
                }
            }

            @Override
            public void onError(ApiException e) {
                // Login errors are only logged; nothing retries the login or informs the view.
                JLog.e(TAG, "justLogin onError  ");
            }
        });

    }

    @Override
    public void readContacts() {
        // Each call starts a separate thread, so the contact read runs off the calling thread.
        MyThread readContactsThread = new MyThread();
        readContactsThread.start();
    }

    @Override
    public void initPush(String phoneNumber, String pushid, String pushServerType) {
        JLog.i(TAG, TAG + "initPush");
        // Both registrations go out independently with the same three values; neither waits for
        // the other, and both results are only logged.
        otherProcess.ebPushInit(phoneNumber, pushid, pushServerType, new NormalObserver<>(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                Log.i(TAG, "ebPushInit onNext: " + s);
            }

            @Override
            public void onError(ApiException ex) {
                Log.e(TAG, "ebPushInit onError: " + ex.toString());
            }
        }, mContext));
        otherProcess.safeserverPushInit(phoneNumber, pushid, pushServerType, new NormalObserver<>(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                Log.i(TAG, "safeserverPushInit onNext: " + s);
            }

            @Override
            public void onError(ApiException ex) {
                Log.e(TAG, "safeserverPushInit onError: " + ex.toString());
            }
        }, mContext));
    }

    @Override
    public void delWithData(HashMap<String, String> reloginMap, String[] fromPush) {
        JLog.e(TAG, "推送进程杀死，delWithData---->");
        if (reloginMap == null) {
            return;
        }
        // fromPush must be non-null with at least one element, because its first entry is the key
        // whose value in reloginMap gives the push type.
        String type = reloginMap.get(fromPush[0]);
        // For example, type "10" marks a relogin and runs the push logic, "6" only runs the push
        // logic, any other non-empty type such as "3" goes to the view as a relogin bundle, and a
        // missing or empty type is ignored.
        if ("10".equals(type)) {
            JLog.i(TAG, "type ==10 ,执行菊风登陆");
            isRelogin = true;
            pushUtils.doPushLogic(reloginMap);
        } else if ("6".equals(type)) {
            pushUtils.doPushLogic(reloginMap);
        } else if (!TextUtils.isEmpty(type)) {
            JLog.i(TAG, "其他类型处理");
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_push", true);
            bundle.putString("reLogin_type", type);
            bundle.putString("reLogin_number", UserInfoManager.readAccount(mContext));
            bundle.putString(BundleKey.COMEFROM, "MainActivity");
            bundle.putSerializable("reLogin_map", reloginMap);
            // mView is used without a null check, so this branch needs an attached view.
            mView.reLogin(bundle);
        } else {
            JLog.i(TAG, "不做处理");
        }
    }

    @Override
    public void delWithNewIntentData(HashMap<String, String> reloginMap, String[] action) {
        JLog.e(TAG, "推送前/后台，delWithNewIntentData----> ");
        if (reloginMap == null) {
            return;
        }
        // The payload logic runs before the jump; a null map returns early with neither step
        // taken.
        pushUtils.doPushLogic(reloginMap);
        pushUtils.doPushJump(reloginMap);
    }

    @Override
    public void delWithReLoginData(String reLogin_type, String reLogin_number, HashMap<String, String> reLogin_map, String[] fromPush) {
        JLog.e(TAG, "delWithReLoginData----> type:" + reLogin_type);
        if (reLogin_map == null) {
            return;
        }
        // Same order as delWithNewIntentData: apply the payload first, then navigate.
        pushUtils.doPushLogic(reLogin_map);
        pushUtils.doPushJump(reLogin_map);

    }

    @Override
    public boolean isRelogin() {
        JLog.i(TAG, "isRelogin():" + isRelogin);
        return isRelogin;
    }

    public class MyThread extends Thread {


        @Override
        public void run() {
            Log.d(TAG, "联系人读取开始");
            // The contact list is read before the contact details.
            ShortCut.readContacts(mContext.getApplicationContext());
            ShortCut.readContactsDetail();
            Log.d(TAG, "联系人读取完成");
        }
    }

    public void VersionUpdate() {
        Log.i(TAG, "VersionUpdate");

        // Stays "" if the package lookup throws.
        String versionname = "";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), 0);
            versionname = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //请求服务器最新版本，有新版本时弹框提示
        JLog.d(TAG, TAG + "netVersionUpdate--start");
        // The anonymous observer below needs an effectively final copy of the local.
        String finalVersionname = versionname;
        otherProcess.netVersionUpdate(versionname, new NormalObserver<>(new SubscriberOnNextListener<VersionUpRp>() {
            @Override
            public void onNext(VersionUpRp versionUpRp) {
                //最新版本
                int newcode = Integer.parseInt(versionUpRp.getNewversioncode().replace(".", ""));
                //当前版本
                int oldcode = Integer.parseInt(finalVersionname.replace(".", ""));
                if (newcode > oldcode) {
                    JLog.i("loginjson", "newcode:" + newcode
                            + " oldcode:" + oldcode);
                    String isforce = versionUpRp.getIsforceupdating();
                    String downloadurl = versionUpRp.getDownloadurl();
                    String updatingmessage = versionUpRp.getUpdating_message();
                    // Only the text "true", ignoring surrounding spaces, forces the update; null
                    // or any other value makes it optional. Both branches store the same url and
                    // message and differ only in isForce.
                    if (isforce != null && isforce.trim().equals("true")) {
                        //强更
                        JLog.i("VersionUpdate", "dailog版本强制更新" + updatingmessage);
                        isVersionUpdate = true;
                        tomain_downurl = downloadurl;
                        tomain_downmessage = updatingmessage;
                        isForce = true;
                    } else {
                        JLog.i("VersionUpdate", "dailog版本更新" + updatingmessage);
                        isVersionUpdate = true;
                        tomain_downurl = downloadurl;
                        tomain_downmessage = updatingmessage;
                        isForce = false;
                    }
                    if (null != mView) {
                        // This path always passes false for isX509.
                        mView.showDialogView(tomain_downurl, tomain_downmessage, isForce, false);
                    }
                }
            }

            // A failed check is ignored, so no update dialog appears.
            @Override
            public void onError(ApiException e) {

            }
        }, mContext));

    }

    @Override
    public void userInfoUpload() {
        NormalObserver<String> normalObserver = new NormalObserver<>(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                Log.i(TAG, "userInfoUpload onNext: ");
                afterUsermsgReportok();
            }

            @Override
            public void onError(ApiException ex) {
                Log.e(TAG, "userInfoUpload onError: " + ex.toString());
                // Codes 20000003 and 20000004 clear the stored user data and show a fixed rebind
                // message whose button exits to FirstUseSimpleActivity.
                if (ex.getCode() == 20000003 || ex.getCode() == 20000004) {
                    //账号已在其他终端绑定
                    UserInfoManager.cleanData(mContext);
                    // The data is cleared even when no view is attached; only the dialog needs the
                    // view.
                    if (null == mView) {
                        return;
                    }
                    mView.showOneBtnDialog("", "您的账号已在其他终端绑定，请重新进行绑定", "", new OneBtnDialogCallback() {
                        @Override
                        public void onClick() {
                            mView.toThisActivityWithExit(FirstUseSimpleActivity.class, null);
                        }
                    });
                } else if (ex.getCode() != 10000004 && ex.getCode() != 10000003 && ex.getCode() != 30000001) {
                    UserInfoManager.cleanData(mContext);
                    if (null == mView) {
                        return;
                    }
                    mView.showOneBtnDialog("", ex.getMsg() + ex.getCode(), "", new OneBtnDialogCallback() {
                        @Override
                        public void onClick() {
                            mView.toThisActivityWithExit(FirstUseSimpleActivity.class, null);
                        }
                    });
                }
            }
        }, mContext);
        mLoginProcess.userinfoUpload(normalObserver);
    }

    private void afterUsermsgReportok() {
        JLog.i(TAG, "afterUsermsgReportok() 执行 2.1鉴权;2.2菊风登录;2.3初始化pushid");
        // bindService only starts the bind, so justLogin can run before onServiceConnected has set
        // mAuthService.
        bindAuthService();
        justLogin();
        /*初始化pushid*/
        // OPPO's register id comes only through this callback; the other vendors' ids reach the app's receivers.
        EbPushDelegate.getInstance().setRegisterIdCallBack(mContext, new RegisterIdCallBack() {
            @Override
            public void registerSuccess(String typeName, String registerId, String registerMessage) {
                // Only OPPO's id and type are stored; any other type name reaching this callback
                // has no effect.
                if (EbPushConfig.OPPO.equals(typeName)) {
                    SharedPrefUtil.setMHVOPushId(registerId, mContext.getApplicationContext());
                    SharedPrefUtil.setDevicePushType(typeName, mContext.getApplicationContext());
                }
            }

            @Override
            public void registerFailure(String typeName, String registerId, String registerMessage) {
                JLog.e(TAG, "registerFailure: " + typeName + " " + registerMessage);
            }
        });
        // initPush reads the stored id and type at this moment, so an OPPO id that the callback
        // above stores after this line reaches initPush only on a later call. The arguments fill
        // phoneNumber, pushid and pushServerType in that order.
        initPush(SharedPrefUtil.getMHVOPushId(mContext.getApplicationContext()), JPushInterface.getRegistrationID(mContext), SharedPrefUtil.getDevicePushType(mContext.getApplicationContext()));
    }

    /**
     * The view stores the user info: the call state, the white list and the remaining minutes.
     */
    public void getUserinfo() {
        JLog.i(TAG, TAG + "getUserinfo");
        // The request is keyed by the stored account and the MD5 hash of the stored IMEI.
        OtherProcess.netUserinfo(mContext, UserInfoManager.readAccount(mContext), Md5Encrypt.getMD5(SharedPrefUtil
                .getImei(mContext)), new MyJsonHttpResponseHandler() {
            @Override
            public void resultSuccess(JSONObject response) throws JSONException {
                super.resultSuccess(response);
                // The whole response object maps onto UserInfo; with no view attached, the result
                // is dropped.
                UserInfo userInfo = new Gson().fromJson(response.toString(), UserInfo.class);
                if (null != mView) {
                    mView.showUserInfo(userInfo);
                }
            }
        });
    }

    /**
     * Request type "1" asks for the main screen's popup messages. A callback can arrive after
     * detach(), so each view call is guarded against null.
     */
    public void getPopupmsg() {
        OtherProcess.getPopupmsgList(mContext, "1", UserInfoManager.readAccount(mContext), Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext)), new MyJsonHttpResponseHandler() {
            @Override
            public void resultSuccess(JSONObject response) throws JSONException {
                super.resultSuccess(response);
                PopupmsgBean popupmsgBean = new Gson().fromJson(response.toString(), PopupmsgBean.class);
                Queue<Popupmsg_list> mpop_qu = new LinkedList<Popupmsg_list>();
                // A null list counts as empty; entries with an empty date are skipped, and the
                // rest keep their server order in the FIFO queue.
                for (Popupmsg_list popupmsg_list : popupmsgBean.getPopupmsg_list() == null ? new LinkedList<Popupmsg_list>() : popupmsgBean.getPopupmsg_list()) {
                    if (!TextUtils.isEmpty(popupmsg_list.getPopupmsg_date()))
                        mpop_qu.offer(popupmsg_list);
                }
                if (null != mView) {
                    // An empty queue, for example when every entry lacks a date, is reported as no
                    // messages.
                    if (mpop_qu.size() == 0) {
                        mView.showNoPopumsg();
                    } else {
                        mView.showPopupmsg(mpop_qu);
                    }
                }
            }

            @Override
            public void resultFailure(JSONObject response) throws JSONException {
                super.resultFailure(response);
                if (null != mView) {
                    mView.showNoPopumsg();
                }
            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                if (null != mView) {
                    mView.showNoPopumsg();
                }
            }
        });
    }

    /**
     * The ads the server lists for ad_isshow "1" go to the view as Ad_list entries, each marked to
     * show, for the ad pop-up and the ad list flag.
     */
    public void getAdDetail() {
        JLog.i(TAG, TAG + "getAdDetail start");
        otherProcess.netAdList("1", "0", "0", new NormalObserver<>(new SubscriberOnNextListener<AdvertismentRp>() {
            @Override
            public void onNext(AdvertismentRp rp) {
                List<Ad_list> ads = new ArrayList<>();
                // Each server entry maps field for field: activityid becomes the id, h5url the url
                // and picurl the picture, while the title and details carry over unchanged.
                for (AdvertismentDetailRp detail : rp.getAd_list()) {
                    Ad_list ad = new Ad_list();
                    ad.setAd_id(detail.getActivityid());
                    ad.setAd_title(detail.getTitle());
                    ad.setAd_details(detail.getDetails());
                    ad.setAd_url(detail.getH5url());
                    ad.setAd_pic(detail.getPicurl());
                    ad.setAd_isshow("1");
                    ads.add(ad);
                }
                if (null != mView) {
                    // Both view calls receive the same list instance.
                    mView.showAdDetail(ads);
                    mView.showElseAdDetail(ads);
                }
            }

            @Override
            public void onError(ApiException e) {
                // On error the view is left untouched.
                Log.e(TAG, "getAdDetail onError: " + e.toString());
            }
        }, mContext));
    }

}
