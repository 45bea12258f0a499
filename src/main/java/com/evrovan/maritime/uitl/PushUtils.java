/*
 * Handles push-notification payloads, which arrive as a string map read through the indexes of
 * key, for background work and for screen navigation. doPushLogic only runs side effects: fetching
 * missed SMS (after a re-authentication when needed), fetching missed calls, or posting messages
 * to handlers held as static fields of ShortCut. doPushJump and doJPushJump open the screen that
 * matches notify_type. All three return early unless notify_type is non-empty and an account is
 * stored, and checkIsLougout sends the user back to the first-use screen when none is stored. One
 * lazily built instance keeps the first Context it was given and the process helpers built from
 * it, and VersionUpdate writes update state into its private fields.
 */
package com.evrovan.maritime.uitl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.ebauth.biz.EbAuthDelegate;
import com.evrovan.ebauth.biz.auth.OnAuthLoginListener;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.constant.BundleKey;
import com.evrovan.maritime.subscribers.NormalObserver;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.thirdmvp.call.called.CalledActivity;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.maritime.thirdmvp.login.bind.FirstUseSimpleActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.main.smspage.SmsFragment;
import com.evrovan.maritime.thirdmvp.main.smspage.smsdetail.SmsDetailActivity;
import com.evrovan.maritime.thirdmvp.news.NewsDetailActivity;
import com.evrovan.wificallingmidlibrary.bean.Normal;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentDetailRp;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentRp;
import com.evrovan.wificallingmidlibrary.bean2.response.MissrecordListRp;
import com.evrovan.wificallingmidlibrary.bean2.response.VersionUpRp;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.process.CallRecordsProcess;
import com.evrovan.wificallingmidlibrary.process.LoginProcess2;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.process.SmsProcess;
import com.evrovan.wificallingmidlibrary.subscribers.BaseObserverCallBack;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.QiyuUtil;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.SmsDbUtils;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import java.util.HashMap;
import java.util.List;

/***
 * 推送消息处理：doPushLogic 只做后台逻辑，doPushJump / doJPushJump 处理点击通知后的跳转
 */

public class PushUtils {

    private static final String TAG = "PushUtils";
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static PushUtils instance;

    /**
     * notify_type value that handlers treat as a news push: it posts 100004 and opens a news
     * detail page.
     */
    public static final String PUSHCODE_11 = "11";

    /**
     * Context captured at construction. The news branches cast it to BaseSimpleActivity, and
     * checkIsLougout starts the first-use screen only when it is an Activity.
     */
    Context mContext;
    OtherProcess otherProcess;
    SmsProcess smsProcess;
    CallRecordsProcess callRecordsProcess;
    LoginProcess2 loginProcess;

    /**
     * Builds the four process helpers once, all sharing the same context.
     */
    private PushUtils(Context context) {
        mContext = context;
        otherProcess = new OtherProcess(mContext);
        smsProcess = new SmsProcess(mContext);
        callRecordsProcess = new CallRecordsProcess(mContext);
        loginProcess = new LoginProcess2(mContext);
    }

    /**
     * Every call returns the same object, so the context argument only matters on the first call
     * and later contexts are ignored.
     */
    public static PushUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PushUtils(context);
        }
        return instance;
    }

    /**
     * Written by VersionUpdate's onNext when the server reports a newer version, together with the
     * two flags below.
     */
    private String tomain_downurl = "";
    private String tomain_downmessage = "";
    private boolean isVersionUpdate = false;
    private boolean isForce = false;
    /**
     * Payload keys, read by index: 0 notify_type, 1 callingnumber, 2 flagsysmsg, 3 msg_index, 4
     * h5url, 5 title, so reordering this array changes which value each branch reads.
     */
    public static final String[] key = new String[]{"notify_type", "callingnumber", "flagsysmsg", "msg_index", "h5url", "title"};
    /**
     * notify_type value that is forwarded to MainHandler as USERMSGREPORT_PUSH.
     */
    public static final String PUSHCODE_LOGOUT = "6";

    //仅仅做必要的逻辑
    public void doPushLogic(HashMap<String, String> arg) {
        // A missing key yields null from the map, so a payload without notify_type stops at the
        // isEmpty check below.
        JLog.i(TAG, "doPushLogic arg:" + arg.toString());
        String notify_type = arg.get(key[0]);
        String callingnumber = arg.get(key[1]);
        String flagsysmsg = arg.get(key[2]);
        String msg_index = arg.get(key[3]);

        if (TextUtils.isEmpty(notify_type)) return;

        // This guard has side effects: with no stored account it closes every activity and returns
        // true, so nothing below runs.
        if (checkIsLougout()) return;

        // The account is read again here, and an empty value ends the branch before any network
        // work starts.
        if ("2".equals(notify_type)) {//收到短信通知
            final String bindnumber = UserInfoManager.readAccount(mContext);
            Log.e(TAG, "serInfoManager.readAccount:" + bindnumber);
            if (TextUtils.isEmpty(bindnumber)) {
                return;
            }
            // When ShortCut.checkIslate returns false, the code re-authenticates with the bind
            // number before fetching SMS; otherwise it fetches directly.
            if (!ShortCut.checkIslate(mContext)) {
                //进行vfc认证
                EbAuthDelegate.AuthloginByVfc(bindnumber, null, new OnAuthLoginListener() {
                    @Override
                    public void ebAuthOk(String result, String deadline) {
                        JLog.i(TAG, "ebAuthOk s=" + result + "|||s1=" + deadline);
                        // The deadline is saved under the bind number before missed SMS are
                        // fetched.
                        SharedPrefUtil.setDeadline(bindnumber, deadline, mContext.getApplicationContext());

                        getMissSms();

                    }

                    @Override
                    public void ebAuthFailed(int code, String message) {
                        // Only this one failure code still fetches SMS and stores the failure
                        // message; every other failure code ends without fetching.
                        if (code == 20000011) {
                            getMissSms();
                            ShortCut.setAuthMsg(message, mContext.getApplicationContext());

                        }

                    }
                });
            } else {
                getMissSms();
            }

        } else if ("3".equals(notify_type)) {//收到未接来电
            JLog.d(TAG, "notify_type==3");
            // On success the missed-call list, notice and badge are refreshed through ShortCut;
            // errors are silently ignored.
            callRecordsProcess.getMissRecords(new BaseObserverCallBack<>(new SubscriberOnNextListener<MissrecordListRp>() {
                @Override
                public void onNext(MissrecordListRp missrecordBean) {
                    ShortCut.setRecordsList();
                    ShortCut.setRecordsNotice();
                    ShortCut.setBadgeNum(mContext.getApplicationContext());
                }

                @Override
                public void onError(ApiException e) {
                }
            }, mContext));
        } else if ("1".equals(notify_type)) {//开机通知
            JLog.d(TAG, "notify_type==1,开机通知");

            // The message is posted only when MineHandler is registered; if it is null, a type-1
            // push does nothing here.
            if (ShortCut.MineHandler != null) {
                Message msg = new Message();
                msg.what = 100003;
                ShortCut.MineHandler.sendMessage(msg);
                JLog.i(TAG, "sendEmptyMessage----TelSettingFragment.TST_UPDATATION");
            }
        } else if ("10".equals(notify_type)) {//来电通知

            // A type-10 push only triggers justLogin with a null argument and no navigation.
            loginProcess.justLogin(null);
        } else if (PUSHCODE_11.equals(notify_type)) {

            if (ShortCut.MineHandler != null) {
                Message msg = new Message();
                msg.what = 100004;
                ShortCut.MineHandler.sendMessage(msg);

                JLog.i(TAG, "sendEmptyMessage----TelSettingFragment.TST_UPDATATION");
            }
        } else if (PUSHCODE_LOGOUT.equals(notify_type)) {
            // Logout pushes are only forwarded; MainActivity's handler decides what follows, and
            // nothing happens if MainHandler is null.
            if (ShortCut.MainHandler != null) {
                ShortCut.MainHandler.sendEmptyMessage(MainActivity.USERMSGREPORT_PUSH);
            }
        } else if ("8".equals(notify_type)) {//系统消息
            // Any notify_type not handled above falls through with no action.
            if (ShortCut.SmsHandler != null) {
                ShortCut.SmsHandler.sendEmptyMessage(SmsFragment.SYS_PUSH_UPADT);
            }
        }

    }


    //挂断通话并登出七鱼
    private void logout() {
        // Drops an active call by posting DROP_CALL flagged fromjpushre, then calls
        // QiyuUtil.logout even when no CallingHandler is registered.
        if (ShortCut.CallingHandler != null) {
            Message message = new Message();
            message.what = CallingActivity.DROP_CALL;
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromjpushre", true);
            message.setData(bundle);
            ShortCut.CallingHandler.sendMessage(message);
            JLog.i(TAG, "sendEmptyMessage----CallingActivity.DROP_CALL");
        }
        QiyuUtil.logout();
    }

    //处理点击通知后的跳转
    public void doPushJump(HashMap<String, String> arg) {
        // Runs the same guards as doPushLogic, then opens a screen. Types 6 and 8, like any
        // unlisted type, end in the final else that opens MainActivity on its home tab.
        JLog.i(TAG, "doPushJump arg:" + arg.toString());
        String notify_type = arg.get(key[0]);
        String callingnumber = arg.get(key[1]);
        String flagsysmsg = arg.get(key[2]);
        String msg_index = arg.get(key[3]);

        if (TextUtils.isEmpty(notify_type)) return;

        if (checkIsLougout()) return;

        if ("2".equals(notify_type)) {//收到短信通知
            //跳到短信明细
            Bundle bundle = new Bundle();
            // callingnumber may be null when the payload lacks it, and it is passed on unchanged;
            // the display name is looked up from it through ShortCut.
            bundle.putString(BundleKey.NUMBER, callingnumber);
            bundle.putString(BundleKey.NAME, ShortCut.getRecordNameByPhoneNumber(mContext, callingnumber));
            bundle.putString(BundleKey.GOTO, "SmsDetailActivity");
            bundle.putString(BundleKey.COMEFROM, "MainActivity");
            SmsDetailActivity.toThisNEWActivity(mContext, bundle);

        } else if ("3".equals(notify_type)) {//收到未接来电
            Bundle bundle = new Bundle();
            // Sends GOTOHOMETAB false together with PUSH_TYPE "3", unlike the fallback branch,
            // which sets GOTOHOMETAB true and sends no type.
            bundle.putBoolean(BundleKey.GOTOHOMETAB, false);
            bundle.putString(BundleKey.GOTO, "MainActivity");
            bundle.putString(BundleKey.PUSH_TYPE, notify_type);
            MainActivity.toThisNEWActivity(mContext, bundle);
        } else if ("1".equals(notify_type)) {//开机通知
            JLog.d(TAG, "notify_type==1,开机通知");

            // Same handler post as the type-1 background branch, followed by opening MainActivity
            // with no extras.
            if (ShortCut.MineHandler != null) {
                Message msg = new Message();
                msg.what = 100003;
                ShortCut.MineHandler.sendMessage(msg);
                JLog.i(TAG, "sendEmptyMessage----TelSettingFragment.TST_UPDATATION");
            }

            MainActivity.toThisNEWActivity(mContext, null);
        } else if ("10".equals(notify_type)) {//来电通知
            // Restores an ongoing call screen. DroppedFlag 1 opens CallingActivity
            // unconditionally, 2 needs a live CallingActivity, and 3 needs a live CalledActivity.
            // For example, flag 2 with no CallingActivity fails both tests and opens MainActivity.
            JLog.i(TAG, "notify_type=10,来电通知，跳转");
            //如果来电请求授权后重启，则恢复现场

            if ((ActivityCollector.isExistThisActivity(mContext.getApplicationContext(), CallingActivity.class) && ShortCut.DroppedFlag == 2) || ShortCut.DroppedFlag == 1) {
                JLog.i(TAG, "after open floatview permission to callingactivity");
                // Starts from AppManager's current activity rather than mContext, so the call
                // screen opens on top of whatever is showing.
                CallingActivity.toThisActivity(AppManager.getInstance().getCurrentActivity(), null);
            } else if (ActivityCollector.isExistThisActivity(mContext.getApplicationContext(), CalledActivity.class) && ShortCut.DroppedFlag == 3) {
                JLog.i(TAG, "after open floatview permission to calledactivity");
                CalledActivity.toThisActivity(AppManager.getInstance().getCurrentActivity(), null);
            } else {
                JLog.i(TAG, "now not exist call");

                MainActivity.toThisNEWActivity(mContext, null);

            }


        } else if (PUSHCODE_11.equals(notify_type)) {

            // Calls doPushLogic first, which repeats both guards and posts 100004, then builds a
            // news bean from h5url and title; either may be null if absent.
            doPushLogic(arg);
            //advertismentDetailRp 新闻详情
            String h5url = arg.get(key[4]);
            String title = arg.get(key[5]);
            AdvertismentDetailRp bean = new AdvertismentDetailRp();
            bean.setH5url(h5url);
            bean.setTitle(title);
            Bundle advbundle = new Bundle();
            // Stored under "AD_BEAN", the same key hasNewsCache uses. The next line needs mContext
            // to be a BaseSimpleActivity, otherwise the cast throws ClassCastException.
            advbundle.putSerializable("AD_BEAN", bean);
            ((BaseSimpleActivity) mContext).toThisActivity(NewsDetailActivity.class, advbundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(BundleKey.COMEFROM, "pushutils");
            bundle.putString(BundleKey.GOTO, "MainActivity");
            bundle.putBoolean(BundleKey.GOTOHOMETAB, true);
            MainActivity.toThisNEWActivity(mContext, bundle);
        }

    }

    /**
     * Searches ShortCut.News in order for the first entry whose activityid equals msg_index, opens
     * it in NewsDetailActivity and reports whether one was found. An empty or null msg_index never
     * matches, so the result is false.
     */
    private boolean hasNewsCache(String msg_index) {
        boolean hasit = false;
        AdvertismentDetailRp requiredObj = null;
        for (AdvertismentDetailRp obj : ShortCut.News) {
            if (!TextUtils.isEmpty(msg_index) && msg_index.equals(obj.getActivityid())) {
                hasit = true;
                requiredObj = obj;
                break;
            }
        }
        if (hasit) {
            Bundle advbundle = new Bundle();
            advbundle.putSerializable("AD_BEAN", requiredObj);
            ((BaseSimpleActivity) mContext).toThisActivity(NewsDetailActivity.class, advbundle);

        }
        return hasit;
    }

    private void getNews(String msg_index) {
        // Fetches the ad list with fixed arguments. A non-empty result replaces ShortCut.News
        // before the cache lookup; a null or empty result, or an error, leaves the cache unchanged
        // and opens nothing.
        otherProcess.netAdList("1", "0", "0", new NormalObserver<>(new SubscriberOnNextListener<AdvertismentRp>() {
            @Override
            public void onNext(AdvertismentRp advertismentRp) {
                JLog.i(TAG, "getNews onNext: " + advertismentRp);

                if (advertismentRp == null || advertismentRp.getAd_list() == null || advertismentRp.getAd_list().size() == 0) {
                    JLog.i(TAG, "showNews data is null");
                    return;
                }

                ShortCut.News = advertismentRp.getAd_list();

                hasNewsCache(msg_index);
            }

            @Override
            public void onError(ApiException e) {
                JLog.e(TAG, "getNews onError: " + e.toString());
            }
        }, mContext));
    }

    /**
     * Treats an empty stored account as logged out. It returns true after tearing down the UI and
     * returns false otherwise, so callers stop on true.
     */
    private boolean checkIsLougout() {
        final String bindnumber = UserInfoManager.readAccount(mContext);
        if (TextUtils.isEmpty(bindnumber)) {
            JLog.e(TAG, "checkIsLougout true");

            // Activities from both trackers are finished, then the collector list is emptied so
            // later isExistThisActivity checks see no live screens.
            AppManager.finishAllActivity();
            ActivityCollector.finishAll();
            ActivityCollector.activities.clear();

            if (mContext instanceof Activity) {
                Intent intent1 = new Intent(mContext, FirstUseSimpleActivity.class);
                // NEW_TASK is set because every activity has just been finished.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent1);
            }

            return true;
        } else {
            JLog.e(TAG, "checkIsLougout false");
            return false;
        }
    }

    /**
     * Mirrors doPushJump branch for branch with the same guards, bundles and targets; only the log
     * texts differ.
     */
    public void doJPushJump(HashMap<String, String> arg) {
        JLog.i(TAG, "doJPushJump arg:" + arg.toString());
        String notify_type = arg.get(key[0]);
        String callingnumber = arg.get(key[1]);
        String flagsysmsg = arg.get(key[2]);
        String msg_index = arg.get(key[3]);

        if (TextUtils.isEmpty(notify_type)) return;

        if (checkIsLougout()) return;

        if ("2".equals(notify_type)) {//收到短信通知
            //跳到短信明细
            Bundle bundle = new Bundle();
            bundle.putString(BundleKey.NUMBER, callingnumber);
            bundle.putString(BundleKey.NAME, ShortCut.getRecordNameByPhoneNumber(mContext, callingnumber));
            bundle.putString(BundleKey.GOTO, "SmsDetailActivity");
            bundle.putString(BundleKey.COMEFROM, "MainActivity");

            SmsDetailActivity.toThisNEWActivity(mContext, bundle);

        } else if ("3".equals(notify_type)) {//收到未接来电
            Bundle bundle = new Bundle();
            bundle.putBoolean(BundleKey.GOTOHOMETAB, false);
            bundle.putString(BundleKey.GOTO, "MainActivity");
            bundle.putString(BundleKey.PUSH_TYPE, notify_type);

            MainActivity.toThisNEWActivity(mContext, bundle);
        } else if ("1".equals(notify_type)) {//开机通知
            JLog.d(TAG, "notify_type==1,开机通知");

            if (ShortCut.MineHandler != null) {
                Message msg = new Message();
                msg.what = 100003;
                ShortCut.MineHandler.sendMessage(msg);
                JLog.i(TAG, "sendEmptyMessage----TelSettingFragment.TST_UPDATATION");
            }


            MainActivity.toThisNEWActivity(mContext, null);
        } else if ("10".equals(notify_type)) {//来电通知
            JLog.i(TAG, "notify_type=10,来电通知，不跳转");
            //如果在来电请求授权后重启，则恢复现场

            if ((ActivityCollector.isExistThisActivity(mContext.getApplicationContext(), CallingActivity.class) && ShortCut.DroppedFlag == 2) || ShortCut.DroppedFlag == 1) {

                JLog.i(TAG, "after open floatview permission to callingactivity");
                CallingActivity.toThisActivity(AppManager.getInstance().getCurrentActivity(), null);
            } else if (ActivityCollector.isExistThisActivity(mContext.getApplicationContext(), CalledActivity.class) && ShortCut.DroppedFlag == 3) {
                JLog.i(TAG, "after open floatview permission to calledactivity");
                CalledActivity.toThisActivity(AppManager.getInstance().getCurrentActivity(), null);
            } else {
                JLog.i(TAG, "now not exist call");
                MainActivity.toThisNEWActivity(mContext, null);

            }
        } else if (PUSHCODE_11.equals(notify_type)) {
            doPushLogic(arg);
            //advertismentDetailRp 新闻详情
            String h5url = arg.get(key[4]);
            String title = arg.get(key[5]);
            AdvertismentDetailRp bean = new AdvertismentDetailRp();
            bean.setH5url(h5url);
            bean.setTitle(title);
            Bundle advbundle = new Bundle();
            advbundle.putSerializable("AD_BEAN", bean);


            ((BaseSimpleActivity) mContext).toThisActivity(NewsDetailActivity.class, advbundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(BundleKey.COMEFROM, "pushutils");
            bundle.putString(BundleKey.GOTO, "MainActivity");
            bundle.putBoolean(BundleKey.GOTOHOMETAB, true);
            MainActivity.toThisNEWActivity(mContext, bundle);
        }
    }

    /**
     * Reads the installed versionName; if the lookup throws, versionName stays an empty string.
     */
    public void VersionUpdate() {
        Log.i(TAG, "VersionUpdate");
        String versionName = "";
        try {
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        JLog.d(TAG, "PushUtilsnetVersionUpdate--start");

        final String finalVersionname = versionName;
        otherProcess.netVersionUpdate(versionName, new NormalObserver<>(new SubscriberOnNextListener<VersionUpRp>() {
            @Override
            public void onNext(VersionUpRp version) {

                // Versions are compared by stripping dots and parsing as integers, e.g. server
                // "2.1.0" gives 210 against installed "2.0.9" giving 209, so the update is
                // flagged. An empty installed version makes parseInt throw NumberFormatException
                // here.
                int newcode = Integer.parseInt(version.getNewversioncode().replace(".", ""));
                int oldcode = Integer.parseInt(finalVersionname.replace(".", ""));
                if (newcode > oldcode) {
                    JLog.i("loginjson", "newcode:" + newcode + " oldcode:" + oldcode);

                    //是否强制升级
                    String isforceupdating = version.getIsforceupdating();
                    //新版下载路径
                    final String downloadurl = version.getDownloadurl();
                    final String updating_message = version.getUpdating_message();

                    // Forced only when the trimmed string is exactly "true"; null, "TRUE" or any
                    // other text records a non-forced update.
                    if (isforceupdating != null && isforceupdating.trim().equals("true")) {
                        JLog.i("VersionUpdate", "dailog版本强制更新" + updating_message);
                        isVersionUpdate = true;
                        tomain_downurl = downloadurl;
                        tomain_downmessage = updating_message;
                        isForce = true;
                    } else {
                        JLog.i("VersionUpdate", "dailog版本更新" + updating_message);
                        isVersionUpdate = true;
                        tomain_downurl = downloadurl;
                        tomain_downmessage = updating_message;
                        isForce = false;
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        }, mContext));
    }


    /**
     * Fetches unread SMS for the stored account. readAccount's result is compared with ""
     * directly, so a null return would throw here, and an empty account only logs.
     */
    private void getMissSms() {
        Normal normal = new Normal();
        new SmsDbUtils(mContext);

        if (!UserInfoManager.readAccount(mContext).equals("")) {
            normal.setBindnumber(UserInfoManager.readAccount(mContext));

            // The callback has three paths: receiveSmsResult scans the messages for a verification
            // code, receiveSmsResultWithoutRead tells open SMS screens to refresh, and
            // receiveSmsResultWithoutReadNumber updates the unread count and badge.
            smsProcess.getMissSmsWithoutRead(new SmsProcess.ReceiveSmsCallback() {
                @Override
                public void receiveSmsResult(List<MessageInfo> missSms) {
                    Log.i(TAG, "receiveSmsResult");
                    if (missSms != null && missSms.size() > 0) {
                        Log.i(TAG, "receiveSmsResult:" + missSms.toString());

                        //从验证码短信中取出验证码交给认证页
                        for (MessageInfo msg:missSms) {
                            // Only messages from this fixed peer number are checked. The first one
                            // that yields a non-empty code sends it as what 101 with the code in
                            // obj, and the return stops the scan even if no handler is registered.
                            if ("10086".equals(msg.getMsg_peernumber())) {
                                String vfccode = ShortCut.getVfcFromStr(msg.getMsg_content());
                                if (!TextUtils.isEmpty(vfccode)) {
                                    if (ShortCut.Zth5_YDVfcAuthSimpleH5Activity != null) {
                                        Message msg2 = ShortCut.Zth5_YDVfcAuthSimpleH5Activity.obtainMessage();
                                        msg2.what = 101;
                                        msg2.obj = vfccode;

                                        ShortCut.Zth5_YDVfcAuthSimpleH5Activity.sendMessage(msg2);
                                    }
                                    return;
                                }
                            }
                        }


                    }
                }

                @Override
                public void receiveSmsResultWithoutRead() {
                    Log.i(TAG, "receiveSmsResultWithoutRead");
                    if (ShortCut.SmsHandler != null) {
                        // Each handler gets its own Message because one Message instance cannot be
                        // enqueued twice.
                        Message msg = new Message();
                        msg.what = SmsFragment.GETMISSMSG;
                        Bundle data = new Bundle();
                        data.putBoolean("fromjpushre", true);
                        msg.setData(data);

                        ShortCut.SmsHandler.sendMessage(msg);

                        Log.i(TAG, "sendEmptyMessage----MDialtelActivity.DETAIL_SHOWERRINFO");
                    }
                    if (ShortCut.SmsDetailHandler != null) {
                        Message msg = new Message();
                        msg.what = SmsFragment.GETMISSMSG;
                        Bundle data = new Bundle();
                        data.putBoolean("fromjpushre", true);
                        msg.setData(data);
                        JLog.i(TAG, "ShortCut.SmsDetailHandler:" + ShortCut.SmsDetailHandler.toString());
                        ShortCut.SmsDetailHandler.sendMessage(msg);
                        Log.i(TAG, "sendEmptyMessage----ShortCut.SmsDetailHandler refresh miss sms");
                    } else {
                        JLog.i(TAG, "ShortCut.SmsDetailHandler=null");

                    }
                }

                @Override
                public void receiveSmsResultWithoutReadNumber(int count) {
                    // The server count is added to the local database count, e.g. 2 from the
                    // callback plus 3 stored gives 5, which is saved and then drives the notice
                    // and badge.
                    if (SmsDbUtils.getMissSmsCounts(mContext.getApplicationContext()) != 0) {
                        count = count + SmsDbUtils.getMissSmsCounts(mContext.getApplicationContext());
                    }
                    Log.e(TAG, "number---->" + count);
                    SharedPrefUtil.setMissSmsCount(count, mContext.getApplicationContext());
                    ShortCut.setSmsNotice();
                    ShortCut.setBadgeNum(mContext.getApplicationContext());
                }
            });
        } else {
            // With an empty account the fetch is skipped and the value is only logged.
            Log.i(TAG, "readAccount:" + UserInfoManager.readAccount(mContext));

        }
    }

}
