/*
 * Runs one VoIP call screen from dialling or answering through hang-up. setData must run first to
 * read the peer number, the origin and the incoming call id from the Bundle, and start then
 * registers for EbCallDelegate call events. It either answers an incoming call or makes sure the
 * call service is logged in before dialling. The call-state callbacks update status flags, the
 * view, the notification service and the audio session, and on termination they write a local call
 * record. Audio routing among speaker, Bluetooth and wired headset is shared by the view's speaker
 * toggle and the plug and Bluetooth callbacks. CALL_STATUS_TYPE is static, so its value is shared
 * by every instance.
 */
package com.evrovan.maritime.thirdmvp.call.calling;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.evrovan.ebauth.biz.EbAuthDelegate;
import com.evrovan.ebauth.biz.auth.OnAuthLoginListener;
import com.evrovan.ebjar.EbCallDelegate;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bluetooth.MtcBluetoothHelper;
import com.evrovan.maritime.bluetooth.MtcHeadsetPlugReceiver;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.maritime.uitl.NotificationService;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.bean.AllPackageInfo;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.process.CallRecordsProcess;
import com.evrovan.wificallingmidlibrary.process.LoginProcess;
import com.evrovan.wificallingmidlibrary.process.LoginProcess2;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.process.PackageProcess;
import com.evrovan.wificallingmidlibrary.process.UploadLogProcess;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.SmsDbUtils;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.google.gson.Gson;
import com.cyvabex.cloud.zmf.ZmfAudio;

import java.sql.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view's presenter and also receives call events, Bluetooth changes, headset plug
 * changes and the result of a repeated call-service login.
 */
public class CallPresenter implements CallContact.Presenter, EbCallDelegate.Callback,
        MtcBluetoothHelper.Callback,
        MtcHeadsetPlugReceiver.Callback, LoginProcess.MebAutoLoginJustCallback {
    /**
     * Audio route codes used by mAudio, getDefaultAudio and setAudio; getDefaultAudio never
     * returns AUDIO_RECEIVER, but mAudio holds it (0) until the first setupSpeaker.
     */
    private static final int AUDIO_RECEIVER = 0;
    private static final int AUDIO_HEADSET = 1;
    private static final int AUDIO_SPEAKER = 2;
    private static final int AUDIO_BLUETOOTH = 3;
    /**
     * True while the audio session set up by setCallMode is active; clearCallMode resets it, and
     * setAudio only changes Bluetooth routing while it is true.
     */
    private boolean mCallMode;                // Audio mode
    /**
     * Last route passed to setAudio; the headset and Bluetooth callbacks compare against it to
     * decide whether to fall back.
     */
    private int mAudio;
    private AudioManager mAudioManager;
    private MtcBluetoothHelper mBluetoothHelper;
    private MtcHeadsetPlugReceiver mHeadsetPlugReceiver;
    private String TAG = CallPresenter.class.getName();
    private CallContact.View mView;
    private final Context mContext;
    /**
     * Performs the login that LoginJust starts; detach clears its callback.
     */
    private final LoginProcess2 mLoginProcess;
    /**
     * 通话界面状态
     */
    private static final int CALL_STATUS_CALL_IN_UNTALKING = 1;
    /**
     * Values of CALL_STATUS_TYPE; ShowNotificationService picks the notification title from them.
     */
    private static final int CALL_STATUS_CALL_TALKING = 2;
    private static final int CALL_STATUS_CALL_OUT_UNTALKING = 3;
    /**
     * Speaker preference from the view; when true it outranks Bluetooth and headset in
     * getDefaultAudio.
     */
    private boolean louderFlag;
    /**
     * Incoming call id from the "call_id" extra, defaulting to -1, in which case answer does
     * nothing.
     */
    private int mCallInId;
    /**
     * Id returned by EbCallDelegate.call; it stays 0 until call runs, and drop treats -1 as a call
     * that never started.
     */
    private int mCallOutId;

    private Bundle mBundle;
    private String peernumber;
    private String name;
    private String comform;
    /**
     * Text shown to the user: the contact name when the lookup found one, otherwise the raw
     * number.
     */
    private String Viewname;
    private int CALLTYPE_IN = 1;// 呼入
    private int CALLTYPE_OUT = 2;//呼出
    /**
     * CALLTYPE_IN or CALLTYPE_OUT as chosen by judgeCallInOrOut; it selects which id drop and dtmf
     * use and how the record is typed.
     */
    private int callType;
    private boolean isTalking = false;
    /**
     * Set when talking starts and reset after each record, so a call that never connected gets a
     * duration of 0.
     */
    private long mStartTime;
    /**
     * Also set when talking starts, but reset only by getUserInfo; a nonzero value marks a call
     * that connected, for the drop message and the after-call screen.
     */
    private long mTempStartTime;
    private long mEndTime;
    /**
     * Call length in whole seconds, computed in addCallRecord and read later by DoNativeDropInfo
     * and DoUserInfoReq.
     */
    private int mduringTime;
    private boolean isBound = false;
    /**
     * Result of bindService; unbindNotificationService unbinds only when this is true.
     */
    private boolean isConnected = false;
    /**
     * True while the user is away from the call screen, so the talking callback re-posts the
     * notification with the talking title.
     */
    private boolean isShowNotify = false;
    private NotificationService mNotificationService;
    private ToneGenerator mToneGenerator;
    /**
     * Mark text from the "marktype" extra, saved as the message of an incoming call record.
     */
    private String PhoneMarkType = "";

    // 用来获取远端服务，绑定和解绑
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "绑定成功调用：onServiceConnected");
            NotificationService.NotificationBinder binder = (NotificationService.NotificationBinder) service;
            mNotificationService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mNotificationService = null;
        }
    };
    /**
     * Static, so a newer presenter overwrites the value seen by an older one; addCallRecord resets
     * it to -1, after which no notification matches.
     */
    private static int CALL_STATUS_TYPE = -1;
    /**
     * Seconds left to wait for the network result before local drop info is shown; DoUserInfoReq
     * sets it to 0 to stop the countdown from showing anything.
     */
    private int timeoutlen = 2;
    private int UPDATE_TIME = 0x0;
    private int DO_USERINFO = 0x1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_TIME) {
                timeoutlen--;
                JLog.i(TAG, "剩余" + timeoutlen + "秒");
                if (timeoutlen > 0) {
                    //handler延时发送此消息，用于剩余秒数大于0时，每隔1秒，减少countdown，倒计时算法
                    handler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                } else if (timeoutlen == 0) {//等待2s后剩余时间0
                    JLog.i(TAG, "本地数据，刷新界面");
                    DoNativeDropInfo();
                } else {//超时后已经有通讯网络发起的回调
                    JLog.i(TAG, "已经展示过联网数据，不需要刷新界面");
                }
            }
            if (msg.what == DO_USERINFO) {
                JLog.i(TAG, "0.5S后启动网络请求并开始计时");
                timeoutlen = 2;
                DoUserInfoReq();
                handler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * isAlert marks that the remote side started ringing; updateDate and the terminate callback
     * use it to tell a failed dial from a normal hang-up.
     */
    private boolean isAlert = false;//被呼建立
    private boolean isTermed = false;
    private boolean isDidTem = false;
    /**
     * Unlike isTalking, this flag is never reset after a record, so updateDate still knows that
     * talking happened.
     */
    private boolean isTalkingTag = false;
    /**
     * Set by a fast termination or by updateDate; once true, getUserInfo shows no after-call info.
     */
    private boolean isCallingFailure = false;
    /**
     * Time of dialling, set only when a view is attached; reset to 0 once alerting, talking or a
     * failure check happens.
     */
    long startCallingFilureTime = 0L;
    long endCallingFilureTime = 0L;
    /**
     * Keeps a second log upload from starting while one is running; both upload outcomes clear it.
     */
    private boolean uploadState = false;
    private UploadLogProcess uploadLogProcess;


    /**
     * Only stores the context and creates the login helper; the audio manager and the plug and
     * Bluetooth helpers exist only after start, and detach uses them, so start must run before
     * detach.
     */
    public CallPresenter(Context context) {
        mContext = context;
        mLoginProcess = new LoginProcess2(mContext);
    }

    @Override
    public void start() {
        EbCallDelegate.setCallback(this);
        mHeadsetPlugReceiver = new MtcHeadsetPlugReceiver();
        mHeadsetPlugReceiver.setCallback(this);
        mBluetoothHelper = new MtcBluetoothHelper(mContext.getApplicationContext());
        mBluetoothHelper.setCallback(this);
        mAudioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        //查询本地联系人
        String recordNameByPhoneNumber = ShortCut.getRecordNameByPhoneNumber(mContext, ShortCut
                .removeInternationalCode(peernumber));
        this.name = recordNameByPhoneNumber;
        // Stops when the Bundle lacked the number or the origin; the call callback stays
        // registered, but nothing is dialled or answered.
        if (comform == null || peernumber == null) {
            ToastUtil.show(mContext, "呼叫异常");
            return;
        }
        if (recordNameByPhoneNumber == null || recordNameByPhoneNumber.equals("")) {
            Viewname = peernumber;
        } else {
            Viewname = name;
        }
        if (mView != null) {
            mView.showNumber(Viewname);
        }
        // judgeCallInOrOut also sets CALL_STATUS_TYPE to the matching not-yet-talking state.
        callType = judgeCallInOrOut();
        // Incoming calls are answered at once; mView is used here without a null check, so attach
        // must come before start.
        if (callType == CALLTYPE_IN) {
            mView.showConnectingLl();
            answer();
        } else if (callType == CALLTYPE_OUT) {
            //验证通话鉴权
            if (!ShortCut.checkIslate(mContext)) {
                performAuth(UserInfoManager.readAccount(mContext));//启动异步鉴权
            }
            if (mView != null) {
                mView.showCallingLl();
            }
            // Login status 1 dials now. Statuses 2, 0 and -1 log in again and dial from the login
            // listener. Any other value neither dials nor logs in.
            if (LoginProcess2.getLoginStutasJust() == 1) {//成功
                JLog.i(TAG, "菊风登陆状态为成功");
                call();

            } else if (LoginProcess2.getLoginStutasJust() == 2) {//失败
                JLog.e(TAG, "菊风登陆状态为失败，再次登陆");
                LoginJust();
            } else if (LoginProcess2.getLoginStutasJust() == 0) {
                JLog.i(TAG, "菊风状态为登陆中，等待中");
                LoginJust();
            } else if (LoginProcess2.getLoginStutasJust() == -1) {
                JLog.i(TAG, "没有执行菊风登陆");
                LoginJust();
            }
            // Saves the dialled number; only outgoing calls reach this line.
            SharedPrefUtil.setCallPhoneNumber(peernumber, mContext);


        }
    }

    //开启异步鉴权
    private void performAuth(final String bindnumber) {
        JLog.d(TAG, "performAuth start");
        EbAuthDelegate.AuthloginByVfc(bindnumber, null, new OnAuthLoginListener() {
            @Override
            public void ebAuthOk(String deadline, String levelDesc) {
                JLog.d(TAG, "ebAuthOk s=" + deadline + "|||s1=" + levelDesc);
                SharedPrefUtil.setDeadline(bindnumber, levelDesc, mContext);
                JLog.d(TAG, "savedeadline=" + SharedPrefUtil.getDeadline(mContext, bindnumber));
                ShortCut.CancelErrInfo(1);
            }

            @Override
            public void ebAuthFailed(int i, String s) {
                JLog.d(TAG, "ebAuthFailed i=" + i + "|||s=" + s);
                if (i == 20000011) {
                    ShortCut.setAuthMsg(s, mContext);
                }
            }
        });
    }

    /**
     * Logs in to the call service and dials from onNext; onError shows fail reason 2. The result
     * of readAccount here is not used.
     */
    private void LoginJust() {
        JLog.i(TAG, "执行菊风登陆");
        UserInfoManager.readAccount(mContext);
        mLoginProcess.justLogin(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                JLog.i(TAG, "onNext ");
                call();
            }

            @Override
            public void onError(ApiException e) {
                JLog.e(TAG, "onError  ");
                if (mView != null) {
                    mView.showFailReason(2);
                }
            }
        });
    }

    /**
     * Only the origin "CalledActivity" counts as incoming, and every other value is treated as
     * outgoing; start has already rejected a null comform.
     */
    private int judgeCallInOrOut() {
        if (comform.equals("CalledActivity")) {
            CALL_STATUS_TYPE = CALL_STATUS_CALL_IN_UNTALKING;
            return CALLTYPE_IN;
        } else {
            CALL_STATUS_TYPE = CALL_STATUS_CALL_OUT_UNTALKING;
            return CALLTYPE_OUT;
        }
    }

    @Override
    public void attach(BaseView baseView) {
        // The cast fails if the view does not implement CallContact.View.
        mView = (CallContact.View) baseView;
    }

    @Override
    public void detach() {
        // Unbinding first also cancels the notification; then the plug and Bluetooth monitors
        // stop, the view reference is dropped so later callbacks skip UI work, and the login
        // callback is cleared.
        JLog.d(TAG, "======detach======");
        unbindNotificationService();
        mHeadsetPlugReceiver.stop(mContext);
        mBluetoothHelper.stop();
        if (mView != null) {
            mView = null;
        }
        if (mLoginProcess != null) {
            mLoginProcess.clearJustCallback();
        }
    }


    @Override
    public void setData(Bundle data) {
        // Must run before start, which reads these fields; a null Bundle leaves them all unset,
        // and start then aborts.
        this.mBundle = data;
        if (mBundle != null) {
            peernumber = mBundle.getString("peernumber");
            comform = mBundle.getString("come");
            mCallInId = mBundle.getInt("call_id", -1);
            PhoneMarkType = mBundle.getString("marktype");
            // Trimming stops stray spaces from breaking the contact lookup and the record queries
            // by number.
            peernumber = peernumber == null ? null : peernumber.trim();
            JLog.d(TAG, "phoneNumber=" + peernumber + "||comform=" + comform + "||callid=" + mCallInId);
        }
    }

    @Override
    public void drop() {
        Log.i(TAG, "drop: ");
        // Checked for either direction: an outgoing call for which EbCallDelegate.call returned -1
        // just closes the screen with no call record written.
        if (mCallOutId == -1) {
            Log.i(TAG, "drop: mCallOutId==-1 invalid ,do not record call,finish activity! ");
            mView.Dofinish2();
            return;
        }
        // Dropping only asks the call layer to end the call; recording and UI teardown happen in
        // the Termed or DidTerm callback that follows.
        if (callType == CALLTYPE_OUT) {
            EbCallDelegate.droped(mCallOutId);

        } else if (callType == CALLTYPE_IN) {
            EbCallDelegate.droped(mCallInId);
        }
    }

    /**
     * setCallMode(mCallMode) builds the audio session only when it is not active yet, and the
     * failure timer starts only when a view is attached, since startCallingFilureTime stays 0
     * otherwise.
     */
    private void call() {
        setCallMode(mCallMode);
        mCallOutId = EbCallDelegate.call(peernumber);
        if (mView != null) {
            startCallingFilureTime = System.currentTimeMillis();
            mView.startCallingFilureTime();
        }

        JLog.d(TAG, "mCallOutId :" + mCallOutId);
    }


    /**
     * Skips answering when the Bundle had no call id, so such a screen never connects.
     */
    private void answer() {
        if (mCallInId == -1) {
            return;
        }
        JLog.d(TAG, "mCallInId :" + mCallInId);
        setCallMode(mCallMode);
        EbCallDelegate.answer(mCallInId);

    }


    @Override
    public void ebCallDelegateOutgoing(int callid) {

        if (mView != null) {
            mView.setDropState();
        }
        JLog.d(TAG, "ebCallDelegateOutgoing");
    }

    @Override
    public void ebCallDelegateAlerted(int callid, int statusCode) {
        JLog.i(TAG, "ebCallDelegateAlerted");
        isAlert = true;
        if (mView != null) {
            mView.endCallingFilureTime();
            startCallingFilureTime = 0;
            endCallingFilureTime = 0;
        }
        SharedPrefUtil.setCalllingFialCount(0, mContext);
        return;
    }

    @Override
    public void ebCallDelegateTalking(int callid) {

        isTalking = true;
        isTalkingTag = true;
        CALL_STATUS_TYPE = CALL_STATUS_CALL_TALKING;
        JLog.i(TAG, "ebCallDelegateTalking");
        mStartTime = System.currentTimeMillis();
        mTempStartTime = System.currentTimeMillis();
        if (mView != null) {
            mView.showtalkingLL();
            mView.endCallingFilureTime();
            startCallingFilureTime = 0;
            endCallingFilureTime = 0;
        }
        // If the user left the screen before the call connected, the notification is re-posted so
        // its title changes to talking.
        if (isShowNotify) {
            ShowNotificationService();
        }
        return;
    }

    @Override
    public void ebCallDelegateTermed(int callid, int statusCode, String reason) {
        JLog.i(TAG, "ebCallDelegateTermed");
        ShortCut.DroppedFlag = 2;
        isTermed = true;
        if (!isAlert) {
            endCallingFilureTime = System.currentTimeMillis();
            long tempTime = endCallingFilureTime - startCallingFilureTime;
            if (tempTime > 0 && tempTime < 2000) {
                isCallingFailure = true;
            }
        }
        if (mView != null) {
            mView.unRegisterPhoneReceiver();
        }

        // Message 800 goes to the shared drop handler only for calls that reached talking.
        if (ShortCut.CallDropHandler != null && mTempStartTime != 0) {
            Message msg = new Message();
            msg.what = 800;
            ShortCut.CallDropHandler.sendMessage(msg);
            JLog.i(TAG, "CallDropHandler sendEmptyMessage----CallingActivity.DROP_CALL");
        } else {
            JLog.i(TAG, "ShortCut.CallDropHandler=null");
        }
        //隐藏notification
        if (mNotificationService != null) {
            mNotificationService.CancelNotification();
        }
        // Audio is released before the record is written, so the session ends even if the database
        // work is slow.
        clearCallMode();
        mEndTime = System.currentTimeMillis();
        addCallRecord();

        if (mView != null) {
            mView.DroppedStatus();
        } else {
            JLog.i(TAG, "mView == null");
        }
        return;
    }

    @Override
    public void ebCallDelegateDidTerm(int callid, int statusCode, String reason) {
        JLog.i(TAG, "ebCallDelegateDidTerm");
        isDidTem = true;
        ShortCut.DroppedFlag = 2;
        if (mView != null) {
            mView.unRegisterPhoneReceiver();
        }
        if (ShortCut.CallDropHandler != null && mTempStartTime != 0) {
            Message msg = new Message();
            msg.what = 800;
            ShortCut.CallDropHandler.sendMessage(msg);
            Log.i(TAG, "CallDropHandler sendEmptyMessage----CallingActivity.DROP_CALL");
        }
        if (mNotificationService != null) {
            mNotificationService.CancelNotification();
        }
        clearCallMode();
        mEndTime = System.currentTimeMillis();
        addCallRecord();
        if (mView != null) {
            mView.DroppedStatus();
        } else {
            JLog.i(TAG, "mView == null");
        }
        return;
    }

    /**
     * Duration is whole seconds from talking start: 1,000,000 ms to 1,065,500 ms gives 65. An
     * outgoing call that never talked is stored with duration "0" and type 5, a talked one with
     * type 3, and an incoming one with type 2. The record date is the time of this call, not of
     * hang-up.
     */
    private void addCallRecord() {
        JLog.d(TAG, "END CALL RECORD DATA");
        JLog.d(TAG, "callType=" + callType + " isTalking :" + isTalking);
        mduringTime = mStartTime == 0 ? 0 : (int) ((mEndTime - mStartTime) / 1000);
        JLog.d(TAG, "mEndTime=" + mEndTime + " mStartTime :" + mStartTime + " mduringTime :" + mduringTime);
        long endTime = System.currentTimeMillis();
        RecordDbUtils recordDb = new RecordDbUtils(mContext);
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.setArg2(UserInfoManager.readAccount(mContext));
        recordInfo.setNumber(ShortCut.removeInternationalCode(peernumber));
        recordInfo.setName(name);
        recordInfo.setDate(new Date(endTime));
        Log.d(TAG, "addCallRecord recordInfo getDate :" + recordInfo.getDate());
        Uri uri = CallRecordsProcess.get_people_image(peernumber, mContext);
        if (uri != null) {
            recordInfo.setPhotourl(uri.getPath());
        }
        if (callType == CALLTYPE_IN) {
            recordInfo.setType(2);

            if (mduringTime >= 0) {
                recordInfo.setDuration("" + mduringTime);
            } else {
                recordInfo.setDuration("0");
            }
            recordInfo.setMsg(PhoneMarkType);
        } else if (callType == CALLTYPE_OUT) {

            if (!isTalking) {
                recordInfo.setDuration("0");
                recordInfo.setType(5);
            } else {
                if (mduringTime >= 0) {
                    recordInfo.setDuration("" + mduringTime);
                } else {
                    recordInfo.setDuration("0");
                }

                recordInfo.setType(3);
            }
            // For outgoing calls, the message text is carried over from the existing record that
            // CallRecordsProcess finds for this number.
            RecordInfo info = new RecordInfo();
            info = CallRecordsProcess.GetCallByNumberDate(mContext, peernumber, recordDb);
            if (info != null) {
                recordInfo.setMsg(info.getMsg());
            }
        }
        // Stored names are updated before the new record is added; afterwards the start and end
        // times, isTalking and the static status are reset for the next call.
        updateDb(recordDb);
        CallRecordsProcess.RefreshRecordDate(recordInfo);
        ShortCut.setRecordsList();
        CallRecordsProcess.AddCall(mContext, recordInfo, recordDb);
        ShortCut.setRecordsNotice();
        mStartTime = 0;
        mEndTime = 0;
        isTalking = false;
        CALL_STATUS_TYPE = -1;
    }

    /**
     * Only the first stored record's name is compared with the current contact name. A changed
     * name, or a contact that was deleted (name null) while a stored name exists, rewrites every
     * record and SMS for this number; a null or empty list changes nothing.
     */
    private void updateDb(RecordDbUtils recordDb) {

        List<RecordInfo> recordInfoList = recordDb.QueryRecordInfoByPeerNumber(
                UserInfoManager.readAccount(mContext), peernumber);
        if (recordInfoList != null)
            JLog.i(TAG, "Api.recordInfoList->" + recordInfoList.toString());
        if (recordInfoList != null && recordInfoList.size() > 0
                && recordInfoList.get(0) != null) {
            String dbName = recordInfoList.get(0).getName();
            if (name == null) {// 通讯录删除该联系人
                if (dbName != null) {// 记录数据库中名字不为null，更新名字
                    update(recordInfoList, this.name);
                }
            } else {// 通讯录有该联系人
                if (!name.equals(dbName)) {// 判断名字是否有改变
                    update(recordInfoList, this.name);
                }
            }
        }
    }

    /**
     * recordName can be null when the contact was deleted, and then null is written as the name of
     * every matching SMS and call record.
     */
    private void update(List<RecordInfo> recordInfoList, String recordName) {// 更新name
        SmsDbUtils smsDbUtils = new SmsDbUtils(mContext);
        List<MessageInfo> list = smsDbUtils.querySMSByPeerNumSort(
                UserInfoManager.readAccount(mContext), peernumber);
        if (list != null && list.size() > 0) {
            for (MessageInfo messageInfo : list) {
                messageInfo.setMsg_peername(recordName);
            }
            smsDbUtils.updateSMSList(list);// 修改短信名字
        }

        for (RecordInfo recordInfo : recordInfoList) {
            recordInfo.setName(recordName);
        }
        RecordDbUtils recorddb = new RecordDbUtils(mContext);
        recorddb.updateRecordInfoList(recordInfoList);// 修改通话记录名字
    }

    @Override
    public void ebCallDelegateLogouted() {
        JLog.d(TAG, "ebCallDelegateLogouted");
    }

    @Override
    public void setCallMode(boolean speaker) {
        mCallMode = speaker;
        JLog.d(TAG, "====setCallMode_method===="+mCallMode);
        if (mCallMode) {
            return;
        }
        clearCallMode();        // Restore previous audio mode and volume
        mCallMode = true;       // Audio mode
        int mode = getAudioMode();
        if (mode != mAudioManager.getMode()) {
            mAudioManager.setMode(mode);
        }
        JLog.i(TAG, "mode:" + mode);
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);    // Audio focus
        audioStart();
        mHeadsetPlugReceiver.start(mContext);   // Headset plug receiver
        mBluetoothHelper.start();               // Bluetooth helper
        setupSpeaker(louderFlag);
    }

    @Override
    public void updateDate(int _type) {
        JLog.i(TAG, "isAlert" + isAlert + " _isTalkingTag" + isTalkingTag + " _isTermed" + isTermed + " _isDidTem" + isDidTem + " _type:" + _type);
        if (_type == 0) {
            if (!isAlert && isTermed) {//振铃前挂断
                isCallingFailure = true;
                callingFialDeal();
                if (mView != null) {
                    ShortCut.DroppedFlag = 2;
                    mView.endCallingFilureTime();
                    mView.showFilureDialog(_type);
                    mView.unRegisterPhoneReceiver();
                    drop();
                }
            }
        } else if (_type == 1) {
            if (!isAlert && !isTalkingTag && !isTermed && !isDidTem) {
                isCallingFailure = true;
                callingFialDeal();
                if (mView != null) {
                    ShortCut.DroppedFlag = 2;
                    mView.endCallingFilureTime();
                    mView.showFilureDialog(_type);
                    mView.unRegisterPhoneReceiver();
                    drop();
                }
            }
        }
        startCallingFilureTime = 0;
        endCallingFilureTime = 0;
    }

    /**
     * The stored counter goes up only while it is 0 or more. For example, with count 0 and a limit
     * of 3, failures give 1, 2 and 3, and the third starts the upload. A successful upload sets
     * the counter to -1, which freezes counting until the next ringing call resets it to 0.
     */
    private void callingFialDeal() {//通话异常上传日志
        if (SharedPrefUtil.getCalllingFialCount(mContext) >= 0) {
            SharedPrefUtil.setCalllingFialCount(SharedPrefUtil.getCalllingFialCount(mContext) + 1, mContext);
        }
        if (SharedPrefUtil.getCalllingFialCount(mContext) >= SharedPrefUtil.getLoginFialFlag(mContext)) {
            upLoadCallingFilure();
        }
    }

    @Override
    public void upLoadCallingFilure() {
        uploadLogProcess = new UploadLogProcess(mContext);
        if (!uploadState) {
            uploadState = true;
        } else {
            return;
        }
        JLog.d(TAG, "开始上传日志");
        uploadLogProcess.UploadLog("0", "", "",
                new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String t) {
                        uploadState = false;
                        if (SharedPrefUtil.getCalllingFialCount(mContext) != 0) {
                            SharedPrefUtil.setCalllingFialCount(-1, mContext);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        JLog.d(TAG, "日志上传失败");
                        uploadState = false;
                    }

                });
    }


    /**
     * Devices below Honeycomb lack MODE_IN_COMMUNICATION, so they use MODE_NORMAL.
     */
    private static int getAudioMode() {
        final int mode;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mode = AudioManager.MODE_NORMAL;
        } else {
            mode = AudioManager.MODE_IN_COMMUNICATION;
        }

        return mode;
    }

    @Override
    public void dtmf(int digit) {
        EbCallDelegate.dtmf(callType == CALLTYPE_IN ? mCallInId : mCallOutId, digit, false);
    }

    @Override
    public void setupSpeaker(boolean loud) {
        JLog.d(TAG, "====setupSpeaker_method===="+"mCallMode:" + loud);
        louderFlag = loud;
        mAudio = getDefaultAudio();
        setAudio(mAudio);
    }

    @Override
    public void clearCallMode() {
        mCallMode = false;
        if (mAudioManager == null)
            return;
        // Remove headset plug receiver
        mHeadsetPlugReceiver.stop(mContext);
        // Stop bluetooth helper
        mBluetoothHelper.stop();
        // Shut down audio and audio session
        synchronized (this) {
            ZmfAudio.inputStopAll();
            ZmfAudio.outputStopAll();
        }
        // Abandon audio focus
        mAudioManager.abandonAudioFocus(null);
        // Restore previous audio mode and volume
        if (mAudioManager.getMode() != AudioManager.MODE_NORMAL) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    @Override
    public void bindNotificationService() {
        JLog.d(TAG, "====bindNotificationService====");

        if (mNotificationService == null) {
            Intent intent = new Intent(mContext, NotificationService.class);
            isConnected = mContext.bindService(intent,// 绑定远端服务
                    conn, Context.BIND_AUTO_CREATE);
            isBound = true;
        }
    }

    @Override
    public void CancelNotificationService() {
        isShowNotify = false;
        if (mNotificationService != null) {
            JLog.i(TAG, "====返回通话界面，取消通知====");
            mNotificationService.CancelNotification();// 取消通知
        }
    }

    /**
     * 离开电话界面时显示通知栏
     */
    @Override
    public void ShowNotificationService() {
        isShowNotify = true;
        if (mNotificationService != null) {
            JLog.i(TAG, "====离开通话界面，显示通知====" + "CALL_STATUS_TYPE :" + CALL_STATUS_TYPE);
            if (CALL_STATUS_TYPE == CALL_STATUS_CALL_IN_UNTALKING) {
                mNotificationService.showNotification(Viewname,
                        mContext.getResources().getString(
                                R.string.call_status_call_in),
                        -2);// 显示通知
            } else if (CALL_STATUS_TYPE == CALL_STATUS_CALL_OUT_UNTALKING) {
                mNotificationService.showNotification(
                        Viewname,
                        mContext.getResources().getString(// 设置通知栏标题
                                R.string.call_status_call_out),
                        -2);// 显示通知
            } else if (CALL_STATUS_TYPE == CALL_STATUS_CALL_TALKING) {
                mNotificationService.showNotification(
                        Viewname,
                        mContext.getResources().getString(// 设置通知栏标题
                                R.string.call_status_talking),
                        mView.GetstartSecound());// 显示通知
            }

        }
    }

    @Override
    public void unbindNotificationService() {
        CancelNotificationService();
        JLog.i(TAG, "======unbindService======" + isConnected);
        if (isConnected && mNotificationService != null) {
            JLog.d(TAG, "======unbindService======");
            mContext.unbindService(conn);// 取消通话界面，解绑远端服务以及取消通知
            isConnected = false;
            isBound = false;
        }
    }

    @Override
    public void getUserInfo() {
        if (callType == CALLTYPE_OUT) {
            if (isCallingFailure) {
                JLog.i(TAG, "呼叫异常");
                return;
            }
            JLog.i(TAG, "getUserinfo");
            if (mTempStartTime == 0) {// 资源没有释放或没有接通
                JLog.e(TAG, "资源没有释放或没有接通");
                mView.Dofinish();
                return;
            }

            DoNativeDropInfo();
        } else {// 呼入
            if (mView != null) {// 呼入立马释放资源，界面还需结束
                JLog.i(TAG, TAG + "getUserinfo-Dofinish :" + callType);
                mView.Dofinish();
            }
        }
        mTempStartTime = 0;

    }

    /**
     * A network result counts only while the countdown is running; it shows fixed info values and
     * zeroes timeoutlen so the handler skips the local display. A failure leaves the countdown to
     * show local data.
     */
    private void DoUserInfoReq() {
        OtherProcess.getPeernumberMarkype(mContext, UserInfoManager.readAccount(mContext), new MyJsonHttpResponseHandler() {
            @Override
            public void resultSuccess(JSONObject object) throws JSONException {
                super.resultSuccess(object);
                JLog.i(TAG, "getUserinfo-end");
                if (mView != null && timeoutlen > 0) {
                    mView.showDropInfo(mduringTime, 2, 129);
                    timeoutlen = 0;
                }
            }

            @Override
            public void resultFailure(JSONObject object) throws JSONException {
                super.resultFailure(object);

            }

            @Override
            public void finallyDo() {
                super.finallyDo();

            }
        });
    }


    /**
     * 本地数据
     */
    private void DoNativeDropInfo() {
        int minutes = mduringTime % 60;
        int minute = 0;
        minute = minutes > 0 ? 1 : 0;
        minutes = (mduringTime / 60 + minute);
        if (mView != null) {
            mView.endCallingFilureTime();
            startCallingFilureTime = 0;
            endCallingFilureTime = 0;
            if (ShortCut.isWhite(mContext, peernumber)) {// 白名单号码
                JLog.i(TAG, "白名单号码，显示时长为0");
                mView.DounBindFloating();
                // Only the reference is dropped, so unbindNotificationService later skips
                // unbindService.
                mNotificationService = null;
                mView.ShowDroppedPopDailog();
                mView.unRegisterPhoneReceiver();
                mView.showDropInfo(mduringTime, 0, SharedPrefUtil.getAccountRemainCallingTime(mContext));
            } else {
                JLog.i(TAG, "非白名单号码，正常显示时长");
                mView.DounBindFloating();
                mNotificationService = null;
                mView.ShowDroppedPopDailog();
                mView.unRegisterPhoneReceiver();
                int calltime = SharedPrefUtil.getAccountRemainCallingTime(mContext) - minutes > 0 ? SharedPrefUtil.getAccountRemainCallingTime(mContext) - minutes : 0;
                mView.showDropInfo(mduringTime, minutes, calltime);
            }
        }

    }

    @Override
    public void getAllCp() {
        // 获取完整套餐
        JLog.i(TAG, "getUserAllPackageInfo");
        PackageProcess.getAllpPackageInfo(mContext,
                UserInfoManager.readAccount(mContext),
                Md5Encrypt.getMD5(SharedPrefUtil.getImei(CallPresenter.this.mContext)),
                "", "2", new MyJsonHttpResponseHandler() {
                    @Override
                    public void resultSuccess(JSONObject object)
                            throws JSONException {
                        super.resultSuccess(object);
                        AllPackageInfo allpackage = new Gson().fromJson(object.toString(), AllPackageInfo.class);
                        UserMsgLimitSp.setCpStatus(allpackage, mContext);
                    }

                    @Override
                    public void resultFailure(JSONObject object) throws JSONException {
                        super.resultFailure(object);

                    }

                    @Override
                    public void finallyDo() {
                        super.finallyDo();

                    }
                });
    }


    //-------Callbacks-------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void mtcBluetoothChanged() {
        JLog.i(TAG, "mtcBluetoothChanged");
        int audio = AUDIO_BLUETOOTH;
        if (mBluetoothHelper.getCount() == 0) {
            if (mAudio == AUDIO_BLUETOOTH) {
                audio = getDefaultAudio();
            } else {
                audio = mAudio;
            }
        }
        setAudio(audio);
    }


    // Logic-helpers---------------------------------------------------------------------------------------------------------------------------
    private int getDefaultAudio() {
        if (louderFlag) {
            return AUDIO_SPEAKER;
        }
        if (mBluetoothHelper.getCount() > 0) {
            return AUDIO_BLUETOOTH;
        }
        if (mHeadsetPlugReceiver.mPlugged) {
            return AUDIO_HEADSET;
        }
        louderFlag = false;
        return AUDIO_HEADSET;
    }

    /**
     * With Bluetooth devices present, routing changes only while the session is active, and
     * Bluetooth links the first listed address. Without devices, the Bluetooth and receiver codes
     * change nothing. mAudio is updated in every case, even when nothing was applied.
     */
    private void setAudio(int audio) {
        JLog.d(TAG, "====setAudio===="+"audio:" + audio);
        if (mBluetoothHelper.getCount() > 0) {
            if (mCallMode) {
                switch (audio) {
                    case AUDIO_RECEIVER:
                    case AUDIO_HEADSET:
                        mAudioManager.setSpeakerphoneOn(false);
                        mBluetoothHelper.unlink(false);
                        if (mView != null) {
                            mView.SetLoudView(false);
                        }
                        break;
                    case AUDIO_SPEAKER:
                        mAudioManager.setSpeakerphoneOn(true);
                        mBluetoothHelper.unlink(true);
                        break;
                    case AUDIO_BLUETOOTH:
                        if (mView != null) {
                            mView.SetLoudView(false);
                        }
                        mAudioManager.setSpeakerphoneOn(false);
                        mBluetoothHelper.link(mBluetoothHelper.mAddressList.get(0));
                        break;
                }
            }
        } else {
            switch (audio) {
                case AUDIO_HEADSET:
                    mAudioManager.setSpeakerphoneOn(false);
                    if (mView != null) {
                        mView.SetLoudView(false);
                    }
                    break;
                case AUDIO_SPEAKER:
                    mAudioManager.setSpeakerphoneOn(true);
                    break;
                case AUDIO_BLUETOOTH:
                    break;
            }
        }
        mAudio = audio;    // Update audio status
    }

    @Override
    public void mtcHeadsetStateChanged(boolean connected) {
        JLog.i(TAG, "mtcHeadsetStateChanged");
        int audio = AUDIO_HEADSET;
        if (!connected) {
            // Only fall back when the headset was the active output
            if (mAudio != AUDIO_HEADSET) {
                return;
            }
            audio = getDefaultAudio();
        }
        setAudio(audio);
    }

    @Override
    public void MebLoginResult(boolean result, int errorcode) {
        if (result) {
            JLog.e(TAG, "菊风再次登陆成功");
            call();
        } else {
            JLog.e(TAG, "菊风再次登陆失败");
            if (mView != null) {
                mView.showFailReason(2);
            }
        }
    }

    /**
     * Runs on an AsyncTask thread. Output on the voice-call stream is tried at 16 kHz and then
     * 44.1 kHz, and input is started only once output succeeds, with the same fallback. If either
     * side fails, both are stopped so no half-open session remains. The lock on the presenter is
     * shared with clearCallMode.
     */
    private void audioStart() {
        JLog.d(TAG, "====audioStart_method====");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                synchronized (CallPresenter.this) {
                    String input = getAudioOutput();
                    //Start ZmfAudio output
                    JLog.i(TAG, "outputDevice:"+input);
                    int ret = ZmfAudio.outputStart(input, 16000, 0);
                    if (ret != 0) {
                        ret = ZmfAudio.outputStart(input, 44100, 0);
                    }

                    // Start ZmfAudio input
                    if (ret == 0) {
                        ret = ZmfAudio.inputStart(getAudioInput(), 16000, 0, 1, 0);
                        if (ret != 0) {
                            ret = ZmfAudio.inputStart(getAudioInput(), 44100, 0, 1, 0);
                        }
                    }
                    if (ret != 0) {
                        ZmfAudio.inputStopAll();
                        ZmfAudio.outputStopAll();
                    }
                }
                return null;
            }
        }.execute();
    }

    private static String getAudioOutput() {
        return "STREAM_VOICE_CALL";
    }

    /**
     * Pre-Honeycomb devices use the plain microphone source; later ones use the
     * voice-communication source.
     */
    private static String getAudioInput() {
        final String device;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            device = "MIC";
        } else {
            device = "VOICE_COMMUNICATION";
        }
        return device;
    }
}
