/*
 * Application entry point that installs multidex and then, in the main process only, initializes
 * the calling library, registers a local offline receiver, sets up push and binds itself as the
 * push callback. Push events arrive in three callbacks: PushReceiveResult reacts to data pushes by
 * syncing missed messages or calls, updating badges and posting to static UI handlers in
 * ContactUtils; PushOpenDResult routes a tapped notification to a screen; PushMessageResult builds
 * a local notification for custom messages. checkVersionUpdate fills instance fields that
 * PushOpenDResult later reads, so a code 9 data push must arrive before a code 9 tap for the
 * update flow to open. A forced logout can come from both the local offline broadcast and push
 * code 6.
 */
package com.evrovan.maritime.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bun.miitmdid.core.JLibrary;
import com.evrovan.ebauth.biz.auth.OnAuthLoginListener;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.IntentKeys;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.maritime.mvp.login.MLoginActivity;
import com.evrovan.maritime.thirdmvp.main.smspage.SmsFragment;
import com.evrovan.maritime.thirdmvp.main.smspage.expandsysmsg.ExpandSysMsgActivity;
import com.evrovan.maritime.thirdmvp.main.smspage.smsdetail.SmsDetailActivity;
import com.evrovan.maritime.receiver.MJpushReceiver;
import com.evrovan.maritime.thirdmvp.call.called.CalledActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.OrderPackageActivity;
import com.evrovan.maritime.uitl.ActivityList;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.WeakActivityStack;
import com.evrovan.wificallingmidlibrary.api.CallRecordManager;
import com.evrovan.wificallingmidlibrary.api.MessageApi;
import com.evrovan.wificallingmidlibrary.api.UserApi;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.bean.MissrecordList;
import com.evrovan.wificallingmidlibrary.bean.Missrecord_list;
import com.evrovan.wificallingmidlibrary.bean.Normal;
import com.evrovan.wificallingmidlibrary.bean.Version;
import com.evrovan.wificallingmidlibrary.dao.CallRecord;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.process.InitProcess;
import com.evrovan.wificallingmidlibrary.util.MessageDbUtils;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.QiyuSupport;
import com.evrovan.wificallingmidlibrary.util.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.util.SysMsgDbUtils;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.google.gson.Gson;
import com.cyvabex.cloud.juspush.HMSPush;
import com.cyvabex.cloud.juspush.MiPush;
import com.mob.MobApplication;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import shortcut.badge.NotificationHelper;

public class MyApplication extends MobApplication implements OnAuthLoginListener, MJpushReceiver.PushCallback{
    /**
     * Used as the log tag and also as the COMFROM_EXTRA value sent to MainActivity for a code 9
     * update tap.
     */
    private static final String tag = MyApplication.class.getSimpleName();
    /**
     * Set in onCreate before anything else runs there; isMainProcess reaches it through
     * getInstance.
     */
    private static MyApplication instance;
    /**
     * Filled by addActivity; exitApp finishes its entries in insertion order.
     */
    private List<Activity> activities = new LinkedList();
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Created once in onCreate and registered with the local broadcast manager for the offline
     * action.
     */
    private BroadcastReceiver offlineReceiver;//下线通知广播接收者
    /**
     * Bound in onCreate with this object as both context and PushCallback, so all three push
     * callbacks land in this class.
     */
    private MJpushReceiver pushReceiver = new MJpushReceiver();     //jpush功能
    /**
     * This and the next three fields hold the last update check result: written asynchronously by
     * checkVersionUpdate's success callback and read by PushOpenDResult for code 9. They start
     * empty or false, so before a successful check finds a newer version, a code 9 tap falls
     * through to the default branch.
     */
    private String downloadUrl = "";
    private String updateMessage = "";
    private boolean hasUpdate = false;
    private boolean isForceUpdate = false;

    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    /**
     * Lets onCreate skip its whole initialization block in secondary processes of the app.
     */
    public static boolean isMainProcess() {
        try {
            int myPid = android.os.Process.myPid();
            // Returns true when the process name cannot be found or the lookup throws, so
            // initialization runs whenever the process cannot be told apart. Only a non-empty name
            // other than "com.evrovan.maritime" skips it.
            String processName = getProcessName(getInstance(), myPid);
            Log.i(tag, "app current process name :" + processName);
            if (TextUtils.isEmpty(processName)) {
                return true;
            }
            // Compared case-insensitively against the package's main process name; a secondary
            // process with a suffix such as ":push" does not match and falls through to false.
            if ("com.evrovan.maritime".equalsIgnoreCase(processName)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {        //解决多dex问题
        super.attachBaseContext(base);
        // Runs right after super.attachBaseContext, before onCreate touches any classes that may
        // sit outside the primary dex.
        MultiDex.install(this);

        Log.d(tag, "deviceName" + Build.MODEL);
        Log.i(tag, "Build.MODEL:" + Build.MODEL);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before isMainProcess because that method looks up the process name through
        // getInstance().
        instance = this;
        if (isMainProcess()) {
            System.out.println("APP init start");
            // CalledActivity's class is handed to the library; a return value other than 1 is only
            // logged and startup continues either way.
            int init = InitProcess.init(this, CalledActivity.class);
            if (init != 1) JLog.i(tag, "InitProcess.init == -1!!!");
            // A failure here is caught so the receiver and push setup below still run.
            try{
                JLibrary.InitEntry(this);
            } catch (Exception e){
                e.printStackTrace();
            }
            JLog.d(tag, "# # # # # # # # # # # # # # # # "+tag+" # # 程序启动 # # # # # # # # # # # # #");
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            // Keeps a single receiver object if the field is already set.
            if (offlineReceiver == null) {
                offlineReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Same sequence as push code 6: toast, forceLogout, then
                        // QiyuSupport.logout, but without dropping an active call.
                        ToastUtils.showToast(MyApplication.this,
                                "收到下线通知");
                        forceLogout();
                        QiyuSupport.logout();
                    }
                };
            }
            // Registered on the local broadcast manager, so only broadcasts sent through
            // LocalBroadcastManager in this process with this action reach it.
            localBroadcastManager.registerReceiver(offlineReceiver,
                    new IntentFilter("mebofflinenotification"));
            // Push parameters for both push classes are set before the receiver is bound below.
            MiPush.setCallPushParm();
            HMSPush.setCallPushParm();
            JLog.d(tag, "app init ok!");
            // Registers this object as the callback only after the receiver and push parameters
            // above are in place.
            pushReceiver.SetOnBind(this, this);
        }
    }

    @Override
    public void PushReceiveResult(String s, int i) {
        Log.d(tag, "PushReceiveResult-->push_code:" + i + " pushInfo:" + s);
        if (i == 2) {     //消息推送-有新短信
            Normal normal = new Normal();
            MessageDbUtils dbUtils = new MessageDbUtils(this);
            // Without a stored user the fetch is skipped and only logged, since the request needs
            // the bound number and its password.
            if (!UserPrefs.getUser(this).equals("")) {
                normal.setBindnumber(UserPrefs.getUser(this));
                MessageApi.fetchMissedMessages(this, UserPrefs.getUser(this), UserPrefs.getPassword(instance, UserPrefs.getUser(instance)),
                        normal, dbUtils, new MessageApi.MissedMessageListener() {
                            @Override
                            public void onMessagesLoaded(final List<MessageInfo> messages) {
                                Log.i(tag, "receiveSmsResult");
                            }

                            @Override
                            public void onFinished() {
                                Log.i(tag, "receiveSmsResultWithoutRead");
                                // Each UI handler is static and may be null when its screen is not
                                // alive, so each is checked; both receive their own GETMISSMSG
                                // message carrying the fromjpushre flag.
                                if (ContactUtils.smsHandler != null) {
                                    Message m1 = new Message();
                                    m1.what = SmsFragment.GETMISSMSG;
                                    Bundle b = new Bundle();
                                    b.putBoolean("fromjpushre", true);
                                    m1.setData(b);
                                    ContactUtils.smsHandler.sendMessage(m1);
                                    Log.i(tag, "sendEmptyMessage----MDialtelFragment.DETAIL_SHOWERRINFO");
                                }
                                if (ContactUtils.secondaryHandler != null) {
                                    Message m1 = new Message();
                                    m1.what = SmsFragment.GETMISSMSG;
                                    Bundle b = new Bundle();
                                    b.putBoolean("fromjpushre", true);
                                    m1.setData(b);
                                    ContactUtils.secondaryHandler.sendMessage(m1);
                                    Log.i(tag, "sendEmptyMessage----MDialtelFragment.DETAIL_SHOWERRINFO");
                                }
                            }

                            @Override
                            public void onCountLoaded(int count) {
                                // Adds the count already stored by MessageDbUtils to the newly
                                // loaded one, e.g. 3 new plus 5 stored gives 8, which is saved as
                                // the missed SMS count.
                                int number = count;
                                if (MessageDbUtils.getMessageCount(MyApplication.this.getApplicationContext()) != 0) {
                                    number = count + MessageDbUtils.getMessageCount(MyApplication.this.getApplicationContext());
                                }
                                Log.e(tag, "number---->" + number);
                                PrefStore.setMissSmsCount(number, MyApplication.this.getApplicationContext());
                                ContactUtils.notifySmsReceived();
                                // Badge update by device type: isXiaomiLauncher devices use
                                // ContactUtils.setBadgeCount, other devices that are not
                                // isLeDevice use NotificationHelper, and isLeDevice devices get no
                                // badge update; the value is getTotalCount in both update paths.
                                if (!ContactUtils.isXiaomiLauncher(MyApplication.this.getApplicationContext())) {
                                    if (!ContactUtils.isLeDevice(MyApplication.this.getApplicationContext())) {
                                        NotificationHelper.applyBadgeCount(MyApplication.this.getApplicationContext(),
                                                ContactUtils.getTotalCount(MyApplication.this.getApplicationContext()));
                                    }
                                } else {
                                    ContactUtils.setBadgeCount(MyApplication.this.getApplicationContext(),
                                            ContactUtils.getTotalCount(MyApplication.this.getApplicationContext()));
                                }
                            }
                        });
            } else {
                Log.i(tag, "readAccount:" + UserPrefs.getUser(this));
            }
        } else if (i == 3) {      //消息推送-有新通话
            JLog.d(tag, "push_code==3!");
            // Requests the missed call list for the stored user; the success callback turns each
            // returned entry into a CallRecord.
            CallRecordManager.uploadMissRecordList(this, UserPrefs.getUser(this),
                    UserPrefs.getPassword(instance, UserPrefs.getUser(instance)), new ApiCallback() {
                        @Override
                        public void onFailure(JSONObject result) throws JSONException {
                            super.onFailure(result);

                        }

                        @Override
                        public void onSuccess(JSONObject result) throws JSONException {
                            super.onSuccess(result);
                            Gson gson = new Gson();
                            MissrecordList missrecordlist = gson.fromJson(result.toString(), MissrecordList.class);
                            // A null list only logs and skips the badge update; an empty list
                            // skips the record loop but still notifies and refreshes the badge.
                            if (missrecordlist != null && missrecordlist.getMissrecord_list() != null) {
                                if (missrecordlist.getMissrecord_list().size() > 0) {
                                    JLog.d(tag, " missrecordlist.getMissrecord_list().size()>0：" + missrecordlist.getMissrecord_list().size());
                                    RecordDbUtils dbUtils = new RecordDbUtils(MyApplication.this.getApplicationContext());
                                    for (Missrecord_list m : missrecordlist.getMissrecord_list()) {
                                        String name = ContactUtils.getContactNameByPhone(MyApplication.this.getApplicationContext(), m.getRecord_number());
                                        JLog.d(tag, " getRecord_number：" + m.getRecord_number() + " getRecord_date：" + Long.parseLong(m.getRecord_date()));
                                        CallRecord record = new CallRecord();
                                        record.setArg2(UserPrefs.getUser(MyApplication.this.getApplicationContext()));
                                        record.setNumber(m.getRecord_number());
                                        record.setName(name);
                                        // The server date is a seconds string; appending three
                                        // zeros turns it into milliseconds, e.g. "12" becomes
                                        // 12000.
                                        record.setDate(new Date(Long.parseLong(m.getRecord_date() + "000")));
                                        record.setType(1);
                                        record.setDuration("0");
                                        // The photo path is set only when a contact URI exists for
                                        // the number; otherwise it stays unset.
                                        Uri path = CallRecordManager.findContactUriByNumber(m.getRecord_number(),
                                                MyApplication.this.getApplicationContext());
                                        if (path != null) {
                                            record.setPhotourl(path.getPath());
                                        }
                                        // Each record goes to ContactUtils.setRecordsList and to
                                        // the database through addCallRecord, which shares one
                                        // RecordDbUtils per batch.
                                        ContactUtils.setRecordsList(record);
                                        CallRecordManager.addCallRecord(MyApplication.this.getApplicationContext(), record, dbUtils);
                                    }
                                }
                                ContactUtils.notifyReceptionRecord();
                                if (!ContactUtils.isXiaomiLauncher(MyApplication.this.getApplicationContext())) {
                                    if (!ContactUtils.isLeDevice(MyApplication.this.getApplicationContext())) {
                                        NotificationHelper.applyBadgeCount(MyApplication.this.getApplicationContext(),
                                                ContactUtils.getTotalCount(MyApplication.this.getApplicationContext()));
                                    }
                                } else {
                                    ContactUtils.setBadgeCount(MyApplication.this.getApplicationContext(),
                                            ContactUtils.getTotalCount(MyApplication.this.getApplicationContext()));
                                }
                                JLog.d(tag, " getMissContactCounts:" + CallRecordManager.getRecordCount(MyApplication.this.getApplicationContext()));
                            } else {
                                JLog.d(tag, " missrecordlist.getMissrecord_list() == null");
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });
        } else if (i == 4) {      //通知停机
            // The error text is stored before the dial and SMS handlers are messaged; custom
            // message code 4 in PushMessageResult repeats these same steps.
            ContactUtils.setErrInfo(getResources().getString(R.string.dialFragment_loction_failure), 2);
            if (ContactUtils.dialtelHandler != null) {
                Message m = new Message();
                m.what = 5;
                ContactUtils.dialtelHandler.sendMessage(m);
                Log.i(tag, "sendEmptyMessage----MDialtelFragment.DETAIL_SHOWERRINFO");
            }
            if (ContactUtils.smsHandler != null) {
                Message m = new Message();
                m.what = SmsFragment.SMS_SHOWERRINFO;
                ContactUtils.smsHandler.sendMessage(m);
                Log.i(tag, "sendEmptyMessage----SmsFragment.SMS_SHOWERRINFO");
            }
        } else if (i == 6) {        //被踢
            ToastUtils.showToast(this, "收到下线通知");
            // Drops an active call screen first, so the call ends before forceLogout finishes the
            // activity stacks.
            if (ContactUtils.callingHandler != null) {
                Message m = new Message();
                m.what = CallingActivity.DROP_CALL;
                Bundle b = new Bundle();
                b.putBoolean("fromjpushre", true);
                m.setData(b);
                ContactUtils.callingHandler.sendMessage(m);
                Log.i(tag, "sendEmptyMessage----CallingActivity.DROP_CALL");
            }
            forceLogout();
            QiyuSupport.logout();
        } else if (i == 8) {        //系统消息
            // The stored count goes up even when neither screen handler is registered.
            SysMsgDbUtils.increaseSysMsgCount(this);
            if (ContactUtils.extraHandler != null) {
                Message msg = new Message();
                msg.what = 103;
                Bundle b = new Bundle();
                b.putBoolean("fromjpushre", true);
                msg.setData(b);
                ContactUtils.extraHandler.sendMessage(msg);
                Log.i(tag, "sendEmptyMessage----SysMsgActivity.SHOW_UI");
            }
            if (ContactUtils.mainHandler != null) {
                Message msg = new Message();
                msg.what = 0;
                ContactUtils.mainHandler.sendMessage(msg);
                Log.i(tag, "sendEmptyMessage----MainActivity.REFRESH_VIEW");
            }

        } else if (i == 9) {
            // The push only starts the check; the result lands in the update fields later and is
            // used when the user taps a code 9 notification.
            checkVersionUpdate();
        }
    }

    /**
     * Clears the saved login for the current user and, only if the user value then reads null or
     * empty, finishes both activity stacks and opens the login screen with the LOGOUT flag. Error
     * info is cleared on that path; the analytics sign-off runs in either case.
     */
    private void forceLogout() {
        UserPrefs.clearLogin(instance, UserPrefs.getUser(instance));
        if (UserPrefs.getUser(instance) == null || UserPrefs.getUser(instance).equals("")) {
            WeakActivityStack.finishAll();
            ActivityList.finishAll();
            // The static list is emptied after finishing so later finishAll calls do not act on
            // these activities again.
            ActivityList.activities.clear();
            Bundle b = new Bundle();
            b.putBoolean(IntentKeys.LOGOUT, true);
            MLoginActivity.startClearTop(instance, b);
            ContactUtils.clearAllErrInfo();
        }

        MobclickAgent.onProfileSignOff();
    }

    /**
     * Finishes each tracked activity and then ends the process; System.exit sits in finally, so
     * the process exits even when the loop throws.
     */
    public void exitApp() {
        try {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
                JLog.d("exitactivity", activity.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }

    }

    /**
     * Scans the running app processes for the given pid; returns an empty string when none
     * matches, which isMainProcess treats as the main process.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }

    /**
     * Required by OnAuthLoginListener; this and ebAuthOk ignore both auth results.
     */
    @Override
    public void ebAuthFailed(int code, String msg) {

    }

    @Override
    public void ebAuthOk(String result, String extra) {

    }

    @Override
    public void PushOpenDResult(String pushInfo, String peername, int push_code) {
        Log.d(tag, "PushOpenDResult-->push_code:" + push_code + " pushInfo:" + pushInfo);
        if (push_code == 2) {     //消息推送-有新短信
            Bundle args = new Bundle();
            // For code 2, pushInfo is taken as the sender number and is also used to look up the
            // contact name.
            args.putString("number", pushInfo);
            args.putString("name", ContactUtils.getContactNameByPhone(MyApplication.this, pushInfo));
            SmsDetailActivity.toThisNEWActivity(this, args);
        } else if (push_code == 3) {
            Bundle b = new Bundle();
            b.putInt("gotoHomeTab", 1);
            MainActivity.toThisNEWActivity(MyApplication.this, b);
        } else if (push_code == 5) { //短信推送--“充值”
            OrderPackageActivity.toThisNEWActivity(this, null);
        } else if (push_code == 6) {
            //不做处理
        } else if (push_code == 7) { //定向套餐推送
            OrderPackageActivity.toThisNEWActivity(this, null);
        } else if (push_code == 8) { //系统消息--“详情”
            ExpandSysMsgActivity.toThisNEWActivity(this, null);
        } else if (push_code == 9 && hasUpdate) {
            Bundle b = new Bundle();
            b.putString(IntentKeys.COMFROM_EXTRA, tag);
            // When the main screen's handler exists, MainActivity is started and the handler is
            // also sent REFRESH_ISUPDATE carrying the update fields; otherwise the fields go only
            // in the launch bundle.
            if (ContactUtils.mainHandler != null) {
                MainActivity.toThisNEWActivity(MyApplication.this, b);
                Message msg = new Message();
                msg.what = MainActivity.REFRESH_ISUPDATE;
                b.putBoolean(IntentKeys.VERSION_UPDATE, hasUpdate);
                b.putString(IntentKeys.TO_MAIN_DOWN_URL, downloadUrl);
                b.putString(IntentKeys.TO_MAIN_DOWN_MESSAGE, updateMessage);
                b.putBoolean(IntentKeys.TO_MAIN_IS_FORCE, isForceUpdate);
                msg.setData(b);
                ContactUtils.mainHandler.sendMessage(msg);
                Log.i(tag, "sendEmptyMessage----MainActivity.REFRESH_ISUPDATE");
            } else {
                b.putBoolean(IntentKeys.VERSION_UPDATE, hasUpdate);
                b.putString(IntentKeys.TO_MAIN_DOWN_URL, downloadUrl);
                b.putString(IntentKeys.TO_MAIN_DOWN_MESSAGE, updateMessage);
                b.putBoolean(IntentKeys.TO_MAIN_IS_FORCE, isForceUpdate);
                MainActivity.toThisNEWActivity(MyApplication.this, b);
            }
        } else { //其他推送，打开主界面
            Bundle args = new Bundle();
            args.putString(IntentKeys.COMFROM_EXTRA, "Push");
            MainActivity.toThisNEWActivity(MyApplication.this, args);
        }
    }

    /**
     * Appends without a duplicate check; an activity added twice is finished twice by exitApp.
     */
    public void addActivity(Activity a) {
        activities.add(a);
    }

    @Override
    public void PushMessageResult(String event_id, int push_code, String pushInfo, String peername) {
        if (push_code == 4) {
            JLog.i(tag, "收到自定义消息：pushinfo :" + pushInfo + " pushcode :" + push_code);
            String brand = Build.BRAND;
            String modle = Build.MODEL;
            Log.i(tag, "brand :" + brand + "  modle :" + modle);
            NotificationCompat.Builder mNotifyBuilder;

            // The builder's channel id matches the channel created below; on Android O and later a
            // notification on a channel that does not exist is not shown.
            mNotifyBuilder = new NotificationCompat.Builder(this, "华侨通");

            mNotifyBuilder.setSmallIcon(R.mipmap.ic_launcher);
            // For devices whose Build.BRAND equals the checked value, title and text stay unset,
            // so only the big text style below supplies them.
            if (!"Meizu".equals(brand)) {
                mNotifyBuilder.setContentTitle(getResources().getString(R.string.app_name));
                mNotifyBuilder.setContentText(pushInfo);
            }
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(getResources().getString(R.string.app_name));
            bigTextStyle.bigText(pushInfo);
            mNotifyBuilder.setStyle(bigTextStyle);
            // Tapping the notification also dismisses it.
            mNotifyBuilder.setAutoCancel(true);
            PendingIntent pi;
            if (push_code == 1) {
                // The content intent opens MainActivity; request code 0 with FLAG_UPDATE_CURRENT
                // reuses one PendingIntent across notifications.
                pi = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                if (push_code == 4) {     //通知停机
                    pi = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pi = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }
            Notification notify;
            mNotifyBuilder.setContentIntent(pi);

            notify = mNotifyBuilder.build();

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // On Android O and later the group and channel are created before notify; creating an
            // existing channel id again does not change its importance on devices that already
            // have it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (notificationManager != null) {
                    notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("华侨通", "华侨通"));
                    NotificationChannel notificationChannel = new NotificationChannel("华侨通", "语音与短信", NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setGroup("华侨通");
                    notificationChannel.enableLights(true);
                    notificationChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                    // Fixed id 1 means each new custom message replaces the previous notification
                    // instead of stacking.
                    notificationManager.notify(1, notify);
                    JLog.i(tag, "send notification succeed,id is" + 1);
                } else {
                    JLog.i(tag, "send notification failed,notificationManager is null");
                }
            } else {
                if (notificationManager != null) {
                    notificationManager.notify(1, notify);
                    JLog.i(tag, "send notification succeed,id is" + 1);
                } else {
                    JLog.i(tag, "send notification failed,notificationManager is null");
                }
            }

            ContactUtils.setErrInfo(getResources().getString(R.string.dialFragment_loction_failure), 2);
            if (ContactUtils.dialtelHandler != null) {
                Message m = new Message();
                m.what = 5;
                ContactUtils.dialtelHandler.sendMessage(m);
                Log.i(tag, "sendEmptyMessage----MDialtelFragment.DETAIL_SHOWERRINFO");
            }
            if (ContactUtils.smsHandler != null) {
                Message m = new Message();
                m.what = SmsFragment.SMS_SHOWERRINFO;
                ContactUtils.smsHandler.sendMessage(m);
                Log.i(tag, "sendEmptyMessage----SmsFragment.SMS_SHOWERRINFO");
            }
            // Beyond the data-push code 4 steps, the telephony setting handler is also messaged.
            if (ContactUtils.telSettingHandler != null) {
                Message m2 = new Message();
                m2.what = 1;
                ContactUtils.telSettingHandler.sendMessage(m2);
                Log.i(tag, "sendEmptyMessage----TelSettingFragment.TST_UPDATATION");
            }
        }
    }

    /**
     * Reads the installed versionName, asks the server for the newest version and, only when the
     * server code is higher, records the download URL, message and force flag; otherwise the
     * fields keep their earlier values.
     */
    public void checkVersionUpdate() {
        Log.i(tag, "VersionUpdate");
        String nowVerion = "";
        try {
            // If this lookup throws, the version sent to the server and compared below stays the
            // empty string.
            nowVerion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String currentVersion = nowVerion;
        JLog.d(tag, tag + "netVersionUpdate--start");
        UserApi.checkVersion(this, null, null, nowVerion, new ApiCallback() {
            @Override
            public void onFailure(JSONObject response) throws JSONException {
                super.onFailure(response);
            }

            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                super.onSuccess(response);
                Gson gson1 = new Gson();
                Version mversion = gson1.fromJson(response.toString(), Version.class);
                String newcodes = mversion.getNewversioncode();
                JLog.d(tag, "downuri==" + mversion.getDownloadurl());
                // Versions compare as integers with dots removed, e.g. server 2.1.0 becomes 210
                // and installed 2.0.9 becomes 209, so 210 > 209 flags an update.
                int newcode = Integer.parseInt(newcodes.replace(".", ""));
                int oldcode = Integer.parseInt(currentVersion.replace(".", ""));
                if (newcode > oldcode) {
                    JLog.i("loginjson", "newcode:" + newcode + " oldcode:" + oldcode);
                    String isforce = mversion.getIsforceupdating();
                    String downuri = mversion.getDownloadurl();
                    String message = mversion.getUpdatingmessage();
                    // Only the text true, after trimming spaces, marks a forced update; null or
                    // any other value gives an optional one.
                    if (isforce != null && isforce.trim().equals("true")) {
                        JLog.i("VersionUpdate", "dailog版本强制更新" + message);
                        hasUpdate = true;
                        downloadUrl = downuri;
                        updateMessage = message;
                        isForceUpdate = true;
                    } else {
                        JLog.i("VersionUpdate", "dailog版本更新" + message);
                        hasUpdate = true;
                        downloadUrl = downuri;
                        updateMessage = message;
                        isForceUpdate = false;
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }
}
