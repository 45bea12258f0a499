/*
 * Presenter for a VoIP call screen. It reads the call arguments, then answers or places a call
 * through EbCallDelegate, and starts ZmfAudio capture and playback under AudioManager's
 * communication mode. As headset-plug and Bluetooth callbacks arrive, it moves audio between the
 * receiver, the speaker and Bluetooth. When the delegate reports that the call ended, it tears
 * audio down and writes a call record. Callers must run attachView, then initArguments, then
 * start, and call detachView on exit. The static callState decides which notification text is
 * shown when the user leaves the call screen.
 */
package com.evrovan.maritime.mvp.call.calling;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.evrovan.ebjar.EbCallDelegate;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bluetooth.MtcBluetoothHelper;
import com.evrovan.maritime.bluetooth.MtcHeadsetPlugReceiver;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.NotificationService;
import com.evrovan.maritime.uitl.PackageUtils;
import com.evrovan.wificallingmidlibrary.api.CallRecordManager;
import com.evrovan.wificallingmidlibrary.api.PackageApi;
import com.evrovan.wificallingmidlibrary.api.UserApi;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.bean.AllPackageInfo;
import com.evrovan.wificallingmidlibrary.bean.UserInfo;
import com.evrovan.wificallingmidlibrary.dao.CallRecord;
import com.evrovan.wificallingmidlibrary.util.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.google.gson.Gson;
import com.cyvabex.cloud.zmf.ZmfAudio;

import java.sql.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CallingPresenter implements CallingPresenterContract, EbCallDelegate.Callback, MtcBluetoothHelper.Callback, MtcHeadsetPlugReceiver.Callback {

    private String TAG = CallingPresenter.class.getName();
    private final Context context;
    private CallingViewContract view;
    private String comeFrom;
    private String phoneNumber;
    private Bundle arguments;
    // 1 = incoming, 2 = talking, 3 = outgoing, -1 = idle
    private static int callState = -1;
    private int incomingType = 1;
    private int outgoingType = 2;
    /**
     * Stays 0 until start resolves it, so while it is unset neither dropCall nor saveCallRecord
     * treats the call as incoming or outgoing.
     */
    private int callType;
    private boolean talking = false;
    //通话时长计数
    private int duration;
    private String contactName;
    private long startTime;
    private long endTime;
    private NotificationService notificationService;
    private String displayName;
    private boolean serviceBound = false;
    /**
     * Set while the user is away from the call screen, so ebCallDelegateTalking can re-show the
     * notification with the talking text.
     */
    private boolean notifyOnLeave = false;
    /**
     * Comes from the "call_id" argument, or -1 when that key is absent.
     */
    private int callInId;
    /**
     * Set only by placeCall from the delegate's return value; sendDtmf and outgoing dropCall use
     * it.
     */
    private int callOutId;
    /**
     * True between setCallMode's setup and the next resetAudio.
     */
    private boolean callActive;
    private MtcHeadsetPlugReceiver headsetReceiver;
    private MtcBluetoothHelper bluetoothManager;
    private AudioManager audioManager;
    private boolean speakerOn;
    // audio route: 1 = receiver/headset, 2 = speaker, 3 = bluetooth
    private int lastAudioMode;

    public CallingPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        EbCallDelegate.setCallback(this);
        headsetReceiver = new MtcHeadsetPlugReceiver();
        headsetReceiver.setCallback(this);
        bluetoothManager = new MtcBluetoothHelper(context);
        bluetoothManager.setCallback(this);
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        contactName = ContactUtils.getContactNameByPhone(context, phoneNumber);
        // When either argument is missing, only a toast appears: no call is placed and callType
        // stays unresolved.
        if (comeFrom != null && phoneNumber != null) {
            if (contactName != null && !contactName.equals("")) {
                displayName = contactName;
            } else {
                displayName = phoneNumber;
            }
            view.showDisplayName(displayName);
            //设置通话类型
            callType = resolveCallType();
            //通话方式设置
            if (callType == incomingType) {
                view.showIncomingCall();
                answerIncomingCall();
            } else if (callType == outgoingType) {
                view.showOutgoingCall();
                placeCall();
            }
        } else {
            ToastUtils.showToast(context, "呼叫异常");
        }
    }

    @Override
    public void attachView(BaseView view) {
        // The cast throws ClassCastException unless the view implements CallingViewContract.
        this.view = (CallingViewContract) view;
    }

    @Override
    public void detachView() {
        JLog.d(TAG, "======detach======");
        release();
        headsetReceiver.stop(context);
        bluetoothManager.stop();
        view = null;
    }

    /**
     * Records the preference and then re-resolves the route, so the speaker takes priority:
     * passing true gives route 2 even when a Bluetooth device is present.
     */
    public void setupSpeaker(boolean speaker) {
        JLog.d(TAG, "====setupSpeaker_method====mCallMode:");
        speakerOn = speaker;
        lastAudioMode = resolveAudioRoute();
        setAudioRoute(lastAudioMode);
    }

    /**
     * The flag is stored before the guard, so passing true returns at once and passing false runs
     * the full setup: reset, switch the mode, take focus, start audio, start the listeners, then
     * apply the route.
     */
    public void setCallMode(boolean callMode) {
        callActive = callMode;
        JLog.d(TAG, "====setCallMode_method====" + callMode);
        if (callActive) {
            /** 如果已处于通话模式，直接返回 */
            return;
        }
        int audioMode;
        /** To reset audio to playback mode */
        resetAudio();
        callActive = true;
        /** Change audio mode */
        audioMode = getAudioModeForCall();
        if (audioMode != audioManager.getMode()) {
            audioManager.setMode(audioMode);
        }
        /** Request audio focus before we actually allocate audio resources */
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        /** Then starts audio resources for voip call */
        startAudio();
        headsetReceiver.start(context);
        bluetoothManager.start();
        /** 设置喇叭模式 */
        setupSpeaker(speakerOn);
    }

    @Override
    public void mtcHeadsetStateChanged(boolean connected) {
        JLog.i(TAG, "mtcHeadsetStateChanged");
        int audioMode = 1;
        if (!connected) {
            if (lastAudioMode != 1) {
                return;
            }
            audioMode = resolveAudioRoute();
        }
        setAudioRoute(audioMode);
    }

    @Override
    public void mtcBluetoothChanged() {
        // Bluetooth devices changed.
        JLog.i(TAG, "mtcBluetoothChanged");
        int audio;
        // With no Bluetooth device the last route is reapplied; with one or more, audio moves to
        // route 3.
        if (bluetoothManager.getCount() == 0) {
            audio = lastAudioMode;
            if (audio == 3) {
                lastAudioMode = resolveAudioRoute();
                audio = 3;
            }
        } else {
            audio = 3;
        }
        setAudioRoute(audio);
    }

    /**
     * Priority order is speaker, then any Bluetooth device, then receiver or headset. Both of the
     * last branches give 1, and the final branch also clears speakerOn.
     */
    private int resolveAudioRoute() {
        int audio;
        if (speakerOn) {
            audio = 2;
        } else if (bluetoothManager.getCount() > 0) {
            audio = 3;
        } else if (headsetReceiver.mPlugged) {
            audio = 1;
        } else {
            audio = 1;
            speakerOn = false;

        }
        return audio;
    }

    /**
     * With Bluetooth present, the route changes only while callActive is set, and route 3 links
     * the first address in mAddressList. Without Bluetooth, only 1 and 2 act on AudioManager. In
     * every case the requested value is stored in lastAudioMode.
     */
    private void setAudioRoute(int audio) {
        JLog.d(TAG, "====setAudio====audio:" + audio);
        if (bluetoothManager.getCount() > 0) {
            if (callActive) {
                switch (audio) {
                    case 0:
                    case 1:
                        audioManager.setSpeakerphoneOn(false);
                        bluetoothManager.unlink(false);
                        // Route 2 never touches the checkbox; only routes that leave the speaker
                        // uncheck it in the view.
                        view.setSpeakerChecked(false);
                        break;
                    case 2:
                        audioManager.setSpeakerphoneOn(true);
                        bluetoothManager.unlink(true);
                        break;
                    case 3:
                        view.setSpeakerChecked(false);
                        audioManager.setSpeakerphoneOn(false);
                        bluetoothManager.link(bluetoothManager.mAddressList.get(0));
                        break;
                }
            }
        } else {
            switch (audio) {
                case 1:
                    audioManager.setSpeakerphoneOn(false);
                    view.setSpeakerChecked(false);
                    break;
                case 2:
                    audioManager.setSpeakerphoneOn(true);
                    break;
            }
        }
        lastAudioMode = audio;
    }

    private int resolveCallType() {
        // "CalledActivity" marks an incoming call; any other non-null value counts as outgoing.
        // start's null check guarantees comeFrom is non-null here.
        int type = -1;
        if (comeFrom.equals("CalledActivity")) {
            type = incomingType;
            callState = 1;
        } else {
            type = outgoingType;
            callState = 3;
        }
        return type;
    }

    /**
     * The name is handed to ZmfAudio.inputStart: "MIC" below API 11, "VOICE_COMMUNICATION" from
     * API 11 on.
     */
    private static String getInputDeviceName() {
        String name;
        if (Build.VERSION.SDK_INT < 11) {
            name = "MIC";
        } else {
            name = "VOICE_COMMUNICATION";
        }
        return name;
    }

    private static String getOutputDeviceName() {
        String name;
        name = "STREAM_VOICE_CALL";
        return name;
    }

    private static int getAudioModeForCall() {
        return Build.VERSION.SDK_INT < 11 ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION;
    }

    /**
     * Always sends on callOutId, which only placeCall assigns.
     */
    public void sendDtmf(int digit) {
        EbCallDelegate.dtmf(callOutId, digit, false);
    }

    /**
     * Reads the keys "peernumber", "come" and "call_id" and trims the number. A null bundle leaves
     * every field unset, so start then only shows its toast.
     */
    public void initArguments(Bundle arguments) {
        this.arguments = arguments;
        if (this.arguments != null) {
            phoneNumber = this.arguments.getString("peernumber");
            comeFrom = this.arguments.getString("come");
            callInId = this.arguments.getInt("call_id", -1);
            if (phoneNumber != null) {
                phoneNumber = phoneNumber.trim();
            }
            JLog.d(TAG, "phoneNumber=" + phoneNumber + "||comform=" + comeFrom + "||callid=" + callInId);
        }
    }

    /**
     * Runs on a background thread. Playback is tried at 16000 Hz and then at 44100 Hz. Capture is
     * tried, with the same fallback, only if playback started. If the last attempt still fails,
     * both sides are stopped. Example: output at 16000 fails, output at 44100 returns 0 and input
     * at 16000 returns 0, leaving both running.
     */
    private void startAudio() {
        JLog.d(TAG, "====audioStart_method====");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Locks the same monitor as resetAudio, so stopping audio cannot interleave with a
                // start that is still in progress.
                synchronized (CallingPresenter.this) {
                    String name = getOutputDeviceName();
                    JLog.i(TAG, "outputDevice:" + name);
                    int result = 0;
                    result = ZmfAudio.outputStart(name, 16000, 0);
                    if (0 != result) {
                        result = ZmfAudio.outputStart(name, 44100, 0);
                    }
                    if (0 == result) {
                        name = getInputDeviceName();
                        result = ZmfAudio.inputStart(name, 16000, 0, 1, 0);
                        if (0 != result) {
                            result = ZmfAudio.inputStart(name, 44100, 0, 1, 0);
                        }
                    }
                    if (0 != result) {
                        ZmfAudio.inputStopAll();
                        ZmfAudio.outputStopAll();
                    }
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void ebCallDelegateDidTerm(int b, int i, String s) {
        JLog.d(TAG, "ebCallDelegateDidTerm");
        if (null != notificationService) {
            notificationService.CancelNotification();
        }
        if (null != view)
            view.onCallEnded();
        resetAudio();
        if (null != view)
            view.finishCall();
        endTime = System.currentTimeMillis();
        saveCallRecord();
    }

    @Override
    public void ebCallDelegateAlerted(int i, int i1) {
        JLog.d(TAG, "ebCallDelegateAlerted");
    }

    @Override
    public void ebCallDelegateLogouted() {
        JLog.d(TAG, "ebCallDelegateLogouted");
    }

    @Override
    public void ebCallDelegateTalking(int i) {
        talking = true;
        JLog.d(TAG, "ebCallDelegateTalking");
        startTime = System.currentTimeMillis();//接通时间
        callState = 2;
        if (null != view)
            view.showTalking();
        //判断是否离开了通话界面，显示通知栏
        if (notifyOnLeave) {
            showCallNotification();
        }
    }

    @Override
    public void ebCallDelegateOutgoing(int i) {
        JLog.d(TAG, "ebCallDelegateOutgoing");
    }


    @Override
    public void ebCallDelegateTermed(int b, int i, String s) {
        JLog.d(TAG, "ebCallDelegateTermed");
        if (null != notificationService) {
            notificationService.CancelNotification();
        }
        if (null != view)
            view.onCallEnded();
        resetAudio();
        if (null != view)
            view.finishCall();
        endTime = System.currentTimeMillis();
        saveCallRecord();
    }

    /**
     * Chooses the ID that matches the call direction; nothing is sent while callType is
     * unresolved.
     */
    public void dropCall() {
        if (callType == outgoingType) {
            EbCallDelegate.droped(callOutId);
        } else if (callType == incomingType) {
            EbCallDelegate.droped(callInId);
        }
    }

    /**
     * Clearing the flag stops a later Talking callback from showing the notification again.
     */
    public void cancelNotification() {
        notifyOnLeave = false;
        if (null != notificationService) {
            JLog.d(TAG, "====返回通话界面，取消通知====");
            notificationService.CancelNotification();
        }
    }

    /**
     * callActive is cleared even before start has created audioManager; in that case nothing else
     * runs. Otherwise the listeners stop, ZmfAudio stops under the lock startAudio uses, focus is
     * abandoned and the mode goes back to MODE_NORMAL.
     */
    public void resetAudio() {
        callActive = false;
        if (null == audioManager) {
            return;
        }
        headsetReceiver.stop(context);
        bluetoothManager.stop();
        synchronized (this) {
            ZmfAudio.inputStopAll();
            ZmfAudio.outputStopAll();
        }
        audioManager.abandonAudioFocus(null);
        if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    private void placeCall() {
        // Audio is prepared before dialing. callActive is false after construction and after
        // resetAudio, so the full setup runs here.
        setCallMode(callActive);
        callOutId = EbCallDelegate.call(phoneNumber);
        JLog.d(TAG, "mCallOutId :" + callOutId);
    }

    private void answerIncomingCall() {
        // Without a "call_id" argument there is nothing to answer: no audio setup and no answer is
        // sent.
        if (callInId == -1) {
            return;
        }
        JLog.d(TAG, "mCallInId :" + callInId);
        setCallMode(callActive);
        EbCallDelegate.answer(callInId);
    }

    public void release() {
        cancelNotification();
        // Unbinds only when bindService reported success and onServiceConnected has delivered the
        // service.
        if (serviceBound && null != notificationService) {
            JLog.d(TAG, "======unbindService======");
            context.unbindService(serviceConnection);
        }
    }


    /**
     * Binding is asynchronous. notificationService is filled in later by onServiceConnected, and
     * until then showCallNotification only sets its flag.
     */
    public void bindNotificationService() {
        JLog.d(TAG, "====bindNotificationService====");
        if (null == notificationService) {
            Intent serviceIntent = new Intent(context, NotificationService.class);
            serviceBound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * The text follows callState. States 1 and 3 pass -2, while state 2 passes the view's talking
     * time, so view must still be attached then.
     */
    public void showCallNotification() {
        notifyOnLeave = true;
        if (null != notificationService) {
            JLog.i(TAG, "====离开通话界面，显示通知====");
            if (callState == 1) {
                notificationService.showNotification(displayName, context.getResources().getString(R.string.call_status_call_in), -2);
            } else if (callState == 3) {
                notificationService.showNotification(displayName, context.getResources().getString(R.string.call_status_call_out), -2);
            } else if (callState == 2) {
                notificationService.showNotification(displayName, context.getResources().getString(R.string.call_status_talking), view.getTalkingTime());
            }
        }
    }

    private void saveCallRecord() {
        JLog.d(TAG, "END CALL RECORD DATA");
        JLog.d(TAG, "callType=" + callType + " isTalking :" + talking);
        // Only answered calls get a duration: for example, startTime 1000 and endTime 66500 give
        // 65500 ms, which is 65 seconds. The cast applies to the difference before the division.
        duration = talking ? (int) (endTime - startTime) / 1000 : 0;
        JLog.d(TAG, "mEndTime=" + endTime + " mStartTime :" + startTime + " mduringTime :" + duration);
        long nowTime = System.currentTimeMillis();
        RecordDbUtils recordDb = new RecordDbUtils(context);
        CallRecord callRecord = new CallRecord();
        callRecord.setArg2(UserPrefs.getUser(context));
        callRecord.setNumber(phoneNumber);
        callRecord.setName(contactName);
        // The record is dated at save time, not at call start.
        callRecord.setDate(new Date(nowTime));
        Uri uri = CallRecordManager.findContactUriByNumber(phoneNumber, context);
        if (null != uri) {
            callRecord.setPhotourl(uri.getPath());
        }
        // Incoming calls get type 2 with their duration (0 if never answered). Outgoing calls get
        // type 3 when answered and type 5 with "0" when not.
        if (callType == incomingType) {
            callRecord.setType(2);
            callRecord.setDuration(duration + "");
        } else if (callType == outgoingType) {
            if (!talking) {
                callRecord.setDuration("0");
                callRecord.setType(5);
            } else {
                callRecord.setDuration(duration + "");
                callRecord.setType(3);
            }
        }
        ContactUtils.setRecordsList(callRecord);
        CallRecordManager.addCallRecord(context, callRecord, recordDb);
        ContactUtils.notifyReceptionRecord();

        // Resetting here means the next call's duration and notification state start clean.
        startTime = 0;
        endTime = 0;
        talking = false;
        callState = -1;
    }

    /**
     * Casts the binder to NotificationBinder to reach the service; a disconnect drops the
     * reference, so later notification calls are skipped.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            JLog.d(TAG, "绑定成功调用：onServiceConnected");
            NotificationService.NotificationBinder binder = (NotificationService.NotificationBinder) service;
            notificationService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            notificationService = null;
        }

    };

    //获取所有套餐
    public void fetchAllPackageInfo() {
        JLog.i(TAG, "getUserAllPackageInfo");
        PackageApi.getAllPackageInfo(context, UserPrefs.getUser(context), UserPrefs.getPassword(context, UserPrefs.getUser(context)), "", "2", new ApiCallback() {

            @Override
            public void onFailure(JSONObject response) throws JSONException {
                super.onFailure(response);

            }

            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                super.onSuccess(response);
                AllPackageInfo allPackageInfo = (new Gson()).fromJson(response.toString(), AllPackageInfo.class);
                PackageUtils.saveAllPackageInfo(allPackageInfo, context);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Same credential source as fetchAllPackageInfo; a successful response is parsed into
     * UserInfo, saved through PackageUtils and logged.
     */
    public void fetchUserInfo() {
        JLog.i(TAG, TAG + "getUserinfo");
        UserApi.getUserInfo(context, UserPrefs.getUser(context), UserPrefs.getPassword(context, UserPrefs.getUser(context)), new ApiCallback() {

            @Override
            public void onFailure(JSONObject response) throws JSONException {
                super.onFailure(response);
                JLog.i(TAG, "getUserinfo获取信息失败");
            }

            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                super.onSuccess(response);
                UserInfo info = (new Gson()).fromJson(response.toString(), UserInfo.class);
                PackageUtils.saveUserInfo(info, context);
                JLog.i(TAG, TAG + "getUserinfo" + info.toString());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                JLog.i(TAG, "getUserinfo获取信息失败-finally");
            }

        });
    }

}
