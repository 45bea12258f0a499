/*
 * Drives the incoming-call screen: start() registers this object for call events, reads the call
 * id from the arguments and looks up the peer number. When no number comes back, it ends the
 * screen; otherwise it alerts the call and starts the ringtone, vibration or both, following the
 * device ringer mode. The termination callbacks tell the view, store a call record and silence
 * both alerts. A bound notification service lets the screen shrink to a notification and come
 * back. setArguments and attachView must run before start(), and destroy() drops the view and the
 * service binding.
 */
package com.evrovan.maritime.mvp.call.called;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.ebjar.EbCallDelegate;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.mvp.call.calling.CallingActivity;
import com.evrovan.maritime.mvp.main.MainActivity;
import com.evrovan.maritime.uitl.NotificationServiceForCalled;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.wificallingmidlibrary.api.CallRecordManager;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.evrovan.wificallingmidlibrary.dao.CallRecord;
import com.cyvabex.cloud.lemon.MtcCall;

import java.io.IOException;
import java.sql.Date;

/**
 * 被叫界面presenter
 *
 */
public class CalledPresenter implements CalledContract, EbCallDelegate.Callback {

    /**
     * Read from the arguments under "call_id" and -1 when that key is absent; it is also handed on
     * to the calling screen.
     */
    private int callId;
    private CalledView view;
    private Bundle arguments;
    private String tag = CalledPresenter.class.getSimpleName();
    private Context context;
    private String peerNumber;
    /**
     * Set when start() runs, so the duration that saveCallLog stores counts from the moment the
     * incoming screen opens until termination.
     */
    private long startTime;
    /**
     * Non-null only while a ringtone player exists; stopRingtone releases it and sets it back to
     * null.
     */
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    /**
     * Starts as the peer number and is replaced by the local contact name when one is found; the
     * minimised notification shows it.
     */
    private String peerDisplayName;

    public CalledPresenter(Context context) {
        this.context = context;
    }


    /**
     * Holds the result bindService reported; cleanup checks it together with a connected service
     * before unbinding.
     */
    private boolean isServiceBound = false;

    /**
     * 保存通话记录（挂断、拒接等）
     */
    private void saveCallLog(int type) {

        // Builds a record for the logged-in account and the peer, dated now. Only type 1 gets a
        // real duration; every other type stores "0". The record is added to the in-memory list,
        // passed with a RecordDbUtils to CallRecordManager, and listeners are notified. Both
        // alerts are then stopped.
        long endTime = System.currentTimeMillis();
        String contactName = ContactUtils.getContactNameByPhone(context, peerNumber);
        RecordDbUtils recordDbUtils = new RecordDbUtils(context);
        CallRecord callRecord = new CallRecord();
        callRecord.setArg2(UserPrefs.getUser(context));//账号
        callRecord.setNumber(peerNumber);
        callRecord.setName(contactName);
        callRecord.setDate(new Date(endTime));
        callRecord.setType(type);

        //插入头像URL
        Uri uri = CallRecordManager.findContactUriByNumber(peerNumber, context);
        // The photo path is set only when a contact URI exists for the number.
        if (uri != null) {
            callRecord.setPhotourl(uri.getPath());
        }
        // 计算通话时长
        if (1 == type) {
            long callEndTmp = endTime;
            // Integer division truncates to whole seconds: a start of 10000 ms and an end of 73500
            // ms gives 63.
            int timecount = (int) ((callEndTmp - startTime) / 1000);
            JLog.i(tag, "timecount:" + timecount + "秒");
            callRecord.setDuration(timecount + "");

        } else {
            callRecord.setDuration("0");
        }
        //加入本地通话记录列表
        ContactUtils.setRecordsList(callRecord);
        CallRecordManager.addCallRecord(context, callRecord, recordDbUtils);
        ContactUtils.notifyReceptionRecord();
        stopVibration();
        stopRingtone();
    }

    /**
     * 根据系统当前情景模式，决定是否响铃震动
     */
    private void applyRingerMode() {
        // Reuses onRingerModeChanged with the current mode, so the first alert and later mode
        // changes share one path; nothing happens if no audio service is returned.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            this.onRingerModeChanged(audioManager.getRingerMode());
        }
    }
    /**
     * 震动
     */
    private void startVibration() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern entries alternate pause and vibrate in milliseconds; repeat index 2 loops the
        // 2000 ms pause and 1000 ms buzz until cancel() is called.
        long[] pattern = new long[]{1000, 1000, 2000, 1000};
        vibrator.vibrate(pattern, 2);
    }

    /**
     * 播放铃声
     */
    private void startRingtone() {
        // The URI comes from the stored ringtone preference; looping keeps it ringing until
        // stopRingtone. If create returns null, the call rings silently.
        String path = PrefStore.getCalledRingtone(context);
        mediaPlayer = MediaPlayer.create(context, Uri.parse(path));
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
        }
    }

    private NotificationServiceForCalled notificationService;
    /**
     * Fills notificationService once the service binds and clears it on disconnect; while it is
     * null, the show and hide calls do nothing.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(tag, "绑定成功调用：onServiceConnected");
            NotificationServiceForCalled.NotificationBinder binder = (NotificationServiceForCalled.NotificationBinder) service;
            notificationService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            notificationService = null;
        }
    };

    /**
     * 通话界面最小化到通知
     */
    public void showCallNotification() {
        if (notificationService != null) {
            JLog.i(tag, "====离开通话界面，显示通知====");
            notificationService.showNotification(peerDisplayName, context.getResources().getString(R.string.call_status_call_in), -2);

        }
    }

    /**
     * 通知最大化到通话界面
     */
    public void hideCallNotification() {
        if (notificationService != null) {
            JLog.i(tag, "====返回通话界面，取消通知====");
            notificationService.cancelNotification();
        }
    }

    /**
     * 取消震动
     */
    public void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public void bindNotificationService() {
        JLog.i(tag, "====bindNotificationService====");
        // Skips binding while a service is already connected, so no second binding is made.
        if (notificationService == null) {
            Intent intent = new Intent(context, NotificationServiceForCalled.class);
            isServiceBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            JLog.i(tag, "==isConnected" + isServiceBound);
        }
    }

    /**
     * The logout, outgoing and alert events need no action here; only termination matters.
     */
    @Override
    public void ebCallDelegateLogouted() {

    }

    @Override
    public void ebCallDelegateOutgoing(int localMedia) {

    }

    @Override
    public void ebCallDelegateAlerted(int localMedia, int duration) {

    }

    @Override
    public void ebCallDelegateTalking(int remoteMedia) {
        JLog.i(tag, "ebCallDelegateTalking");
    }

    @Override
    public void ebCallDelegateTermed(int cause, int duration, String reason) {
        // Both termination paths report to the view, if one is attached, and save a record with
        // the same code; only code 1 gets a computed duration.
        JLog.i(tag, "ebCallDelegateTermed1");
        if (null != view) {
            view.onCallEnd("通话结束", 1);
        }
        saveCallLog(1);
    }

    @Override
    public void ebCallDelegateDidTerm(int cause, int duration, String reason) {
        JLog.i(tag, "ebCallDelegateDidTerm4");
        if (null != view) {
            view.onCallEnd("通话结束", 4);
        }
        saveCallLog(4);
    }

    public void dropCall() {
        // Takes the id from the arguments rather than from the field, so a drop does not depend on
        // start() having run.
        callId = this.arguments.getInt("call_id", -1);
        EbCallDelegate.droped(callId);
    }

    public void stopRingtone() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void toCallingActivity() {
        // Hands the peer number, an origin marker and the call id to the calling screen, which
        // carries on the call.
        Bundle bundle = new Bundle();
        bundle.putString("peernumber", peerNumber);
        bundle.putString("come", "CalledActivity");
        bundle.putInt("call_id", callId);
        JLog.i(tag, "toCallingActivity--peernumber" + peerNumber + "--call_id--" + callId);
        CallingActivity.start(context, bundle);
    }

    public void cleanup() {
        hideCallNotification();
        // Unbinds only when binding succeeded and the connection is live.
        if (isServiceBound && notificationService != null) { //服务可能未绑定成功，需判断
            JLog.i(tag, "======unbindService======");
            context.unbindService(serviceConnection);
        }
    }

    @Override
    public void start() {
        // The callback is registered before alerting so that termination events reach this
        // presenter.
        EbCallDelegate.setCallback(this);
        startTime = System.currentTimeMillis();
        callId = this.arguments.getInt("call_id", -1);
        peerNumber = MtcCall.Mtc_CallGetPeerName(callId);
        // No peer name means no usable call: the view is told it ended with code 1 and the main
        // screen opens, with no record saved and no alert started.
        if (TextUtils.isEmpty(peerNumber)) {
            if (null != view) {
                view.onCallEnd("通话结束", 1);
            }
            MainActivity.startMainActivity(context, null);
        } else {
            EbCallDelegate.alert(callId);
            view.showPeerNumber(peerNumber);
            // The raw number is shown first; the contact name, if any, is used only for the
            // notification.
            peerDisplayName = peerNumber;
            //查找本地通讯录
            String lookUpName = ContactUtils.getContactNameByPhone(context, peerDisplayName);
            if (null != lookUpName && !TextUtils.isEmpty(lookUpName)) {
                peerDisplayName = lookUpName;
            }
            //根据系统当前情景模式，决定是否响铃震动
            applyRingerMode();
        }
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (CalledView) view;
    }

    @Override
    public void destroy() {
        // The view is cleared first, so later termination callbacks skip it.
        this.view = null;
        this.cleanup();
    }

    /**
     * 根据情景模式切换响铃与震动
     */
    public void onRingerModeChanged(int ringerMode) {
        // Both alerts stop first, so a mode switch never leaves one running or creates a second
        // player; going from normal to vibrate stops the ringtone and starts only vibration.
        stopRingtone();
        stopVibration();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                JLog.i(tag, "情景模式变化：静音模式");
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                JLog.i(tag, "情景模式变化：震动模式");
                startVibration();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                JLog.i(tag, "情景模式变化：标准模式");
                startRingtone();
                // In normal mode it also vibrates when the ringer vibrate setting is on.
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                int vibrateSetting = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
                if (vibrateSetting == AudioManager.VIBRATE_SETTING_ON) {
                    JLog.i(tag, "震动开");
                    startVibration();
                }
        }
    }

}
