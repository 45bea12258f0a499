/*
 * Drives the incoming-call screen: after setData stores the launch bundle and attach supplies the
 * view, start registers for call events, reads the call id and peer number, and alerts the call.
 * It shows the number, looks up a harassment mark type and starts ringing or vibrating according
 * to the ringer mode. The mark type comes from the server, or from the local call log if the
 * server has not answered within a two-second countdown. When the call ends, the termination
 * callbacks store a call record and silence the alert. detach clears the view, unbinds the
 * notification service and frees the player.
 */
package com.evrovan.maritime.thirdmvp.call.called;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.ebjar.EbCallDelegate;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.uitl.ActivityCollector;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.NotificationServiceForCalled;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.bean.PeernumberMarkypeBean;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.process.CallRecordsProcess;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.tools.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.SmsDbUtils;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.google.gson.Gson;
import com.cyvabex.cloud.lemon.MtcCall;

import java.io.IOException;
import java.sql.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CalledPresenter implements CalledContact.Presenter,EbCallDelegate.Callback{

    /**
     * Used for databases, system services, service binding and starting activities.
     */
    private Context mContext;
    private CalledContact.View mView;
    private String TAG=CalledPresenter.class.getSimpleName();
    private SmsDbUtils smsDbUtils;
    private Vibrator vibrator;//震动播放
    private MediaPlayer mMediaPlayer;//提示音播放
    private Bundle mBundle;
    /**
     * Read from the bundle key "call_id", defaulting to -1 when the key is absent.
     */
    private int callId;
    /**
     * Stays empty until the server reply or the local lookup fills it; it is saved as the record
     * message and passed on to CallingActivity.
     */
    private String PhoneMarkType="";
    /**
     * Set in start and used as the start point of the duration saved for a status-1 record.
     */
    private long avtivityCreatTime;//来电界面创建时间
    private NotificationServiceForCalled mNotificationService;
    /**
     * Starts as the peer number and is replaced by the stored record name when one exists; it is
     * the title of the notification shown while the screen is left.
     */
    private String Viewname;//保存 通话界面上展示的 人名或号码

    /**
     * Holds the result of bindService; unbinding happens only while this is true and a service
     * reference is held.
     */
    private boolean isConnected = false;
    private boolean isBound = false;

    /**
     * Countdown in seconds for the server mark type: a server reply is used only while this is
     * above zero.
     */
    private int timeoutlen = 2; //这个是没接收到服务器的接口，是否要采用本地数据的定时器
    private int UPDATE_TIME =0;
    /**
     * Each UPDATE_TIME message lowers the countdown by one. Without a server reply, 2 becomes 1
     * after one second and reschedules, then becomes 0 a second later and runs the local lookup. A
     * server success sets it to 0, so the next tick makes it -1 and neither branch runs.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==UPDATE_TIME){
                timeoutlen--;
                JLog.i(TAG,"剩余"+timeoutlen+"秒");
                //没有采用服务器数据时 查看本地数据库
                if (timeoutlen > 0) {
                    handler.sendEmptyMessageDelayed(UPDATE_TIME,1000);
                }else if (timeoutlen == 0) { //计时结束，改用本地数据
                    //查询数据库中 有没有记录，有就采用
                    JLog.i(TAG,"本地数据，刷新界面");
                    if (TextUtils.isEmpty(PhoneMarkType))  DoNativeHarassmentInfo(number);
                }
            }
            super.handleMessage(msg);
        }
    };

    public CalledPresenter(Context context){
        mContext=context;
    }

    private CalledPresenter mCalledPresenter;
    /**
     * Set in start from the call library's peer name; every lookup and record write keys on it.
     */
    private String number;

    @Override
    public void toCallingActivity() {
        // Hands the number, a source marker, the call id and the current mark type to the in-call
        // screen.
        Bundle bundle = new Bundle();
        bundle.putString("peernumber",number);
        bundle.putString("come","CalledActivity");
        bundle.putInt("call_id",callId);
        bundle.putString("marktype",PhoneMarkType);
        CallingActivity.toThisActivity(mContext,bundle);
    }

    @Override
    public void setData(Bundle bundle) {
        mBundle=bundle;
    }

    /**
     * 拒接
     */
    @Override
    public void drop() {
        // Re-reads the id from the bundle, so setData must have run before a reject.
        callId = mBundle.getInt("call_id",-1);
        EbCallDelegate.droped(callId);
    }

    /**
     * 创建
     */
    @Override
    public void start() {
        // Registering here routes the termination callbacks to this presenter, which stores the
        // record.
        EbCallDelegate.setCallback(this);
        //DroppedFlag=2
        if (ActivityCollector.isExistThisActivity(mContext,CallingActivity.class)&&ShortCut.DroppedFlag == 2) {
            JLog.i(TAG,"当前通话已挂断且处于通话结束信息弹窗弹窗界面，先结束掉callingactivity");
            AppManager.finishAssignActivity(CallingActivity.class);
        }
        // Duration is counted from this moment, so the saved time includes the ringing period.
        avtivityCreatTime = System.currentTimeMillis();
        callId = mBundle.getInt("call_id",-1);
        // Assigns number inside the test; an empty peer name means the call cannot be handled, so
        // the screen is ended and the main screen is opened.
        if (TextUtils.isEmpty(number = MtcCall.Mtc_CallGetPeerName(callId))) {
            Log.i(TAG,"callednumber 当前来电号码获取异常");
            if (mView!=null) {
                // The dropped status is delayed by 500 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mView.DroppedStatus("通话结束", 1);
                    }
                },500);
            }
            MainActivity.toThisActivity(mContext,null);
            return;
        }
        smsDbUtils = new SmsDbUtils(mContext);
        // Signals the call library that the incoming call is alerting.
        EbCallDelegate.alert(callId);
        // The view is used without a null check, so attach must run before start.
        mView.showNumber(number);

        //HarassmentProtection
        JLog.i(TAG,"* * * * HarassmentProtectionget cyvabex number"+number);

        // Needs number, so it must run after the peer name is read above.
        getHarassmentProtectionState();
        Viewname =number;
        // 获取通话记录的名称
        String recordName = ShortCut.getRecordNameByPhoneNumber(mContext, Viewname);
        if(recordName!=null&&!TextUtils.isEmpty(recordName))
            Viewname = recordName;

        // 获取系统的音频设置并作相应的处理
        GetSysAudioSet();
    }

    /**
     * 绑定
     *
     * @param baseView
     */
    @Override
    public void attach(BaseView baseView) {
        // The cast assumes the attached view implements CalledContact.View.
        mView= (CalledContact.View) baseView;
    }

    /**
     * 取消绑定
     */
    @Override
    public void detach() {
        JLog.d(TAG,"======detach======");
        // Cleared first so that late callbacks and server replies skip UI updates.
        mView=null;
        unbindNotificationService();
        releasePlayer();
    }

    public void releasePlayer() {
        // After release the field is nulled, so later stopRing or releasePlayer calls do nothing.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();// 停止播放
            mMediaPlayer.reset();
            mMediaPlayer.release();// 释放资源
            mMediaPlayer = null;
        }
    }

    @Override
    public void ebCallDelegateLogouted() {

    }

    @Override
    public void ebCallDelegateTalking(int i) {
        JLog.d(TAG,"ebCallDelegateTalking");

    }

    @Override
    public void ebCallDelegateOutgoing(int i) {

    }

    @Override
    public void ebCallDelegateAlerted(int i, int i1) {

    }

    @Override
    public void ebCallDelegateTermed(int i, final int i1, String s) {
        // Status 1 records are saved with a measured duration.
        JLog.d(TAG,"ebCallDelegateTermed1");
        if (mView!=null){
            mView.DroppedStatus("通话结束",1);
        }
        AddRecord(1);
    }

    public void ebCallDelegateDidTerm(int i, final int i1, String s) {
        // Status 4 records are saved with duration "0".
        JLog.d(TAG,"ebCallDelegateDidTerm4");
        if (mView!=null){
            mView.DroppedStatus("通话结束",4);
        }
        AddRecord(4);
    }

    /**
     * 通话记录添加代码
     * status 记录类型，为 1 时记录时长，其他为 0
     */
    private void AddRecord(int status){
        // Shared end time: used for both the record date and the duration.
        long stime = System.currentTimeMillis();
        String rname = ShortCut.getRecordNameByPhoneNumber(mContext,number);//获取联系人名字
        // 将未接通通话存入到数据库中
        RecordDbUtils recordDbUtils = new RecordDbUtils(mContext);
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.setArg2(UserInfoManager.readAccount(mContext));
        recordInfo.setNumber(ShortCut.removeInternationalCode(number));
        recordInfo.setName(rname);
        recordInfo.setDate(new Date(stime));
        recordInfo.setType(status);
        recordInfo.setMsg(PhoneMarkType);
        Log.i(TAG, "insert record PhoneMarkType="+PhoneMarkType);
        recordInfo.setType(status);
        Uri image_uri = CallRecordsProcess.get_people_image(number, mContext);
        if (image_uri != null) {
            recordInfo.setPhotourl(image_uri.getPath());
        }
        // Example: termination 12,500 ms after start gives a duration of 12, since the integer
        // division truncates.
        if ((1) != status) {
            recordInfo.setDuration("0");
        }else {
            JLog.i(TAG, "time :" + stime);
            int temptime =(int) ((stime - avtivityCreatTime) / 1000);
            JLog.d(TAG, "starttime :" + stime +"; endtime :" + temptime);
            recordInfo.setDuration(""+temptime);
        }
        Log.i(TAG,"recordInfo:"+recordInfo.toString());
        // Existing records and messages for the number take the current contact name before the
        // new record is saved.
        updateDb(rname, recordDbUtils);
        CallRecordsProcess.RefreshRecordDate(recordInfo);//通知刷新通话界面
        ShortCut.setRecordsList();
        CallRecordsProcess.AddCall(mContext,recordInfo,recordDbUtils);//保存通话记录
        ShortCut.setRecordsNotice();//更新通话记录中未读数

        // The termination callbacks rely on this to silence the alert even if the screen stays
        // open.
        VibratorOff();//停止振动
        stopRing();//停止响铃
    }
    /**
     * 更新数据库中相应电话号码的通话记录以及该电话号码相关的短信名称
     *
     * @param name  相应电话号码的名称
     * @param helper 数据的操作类对象
     */

    private void updateDb(String name, RecordDbUtils helper) {
        // Only the first matching record's name is compared; when it differs, every record for the
        // number is renamed.
        List<RecordInfo> recordInfoList = helper.QueryRecordInfoByPeerNumber(UserInfoManager.readAccount(mContext), number);

        if (null != recordInfoList && recordInfoList.size() > 0) {
            //如果recordInfoList中有数据
            if (null != recordInfoList.get(0) ) {
                //显示recordInfoList
                JLog.i(TAG,"Api.recordInfoList->"+recordInfoList.toString());
                String record_name = recordInfoList.get(0).getName();
                // Null-aware comparison: a null current name still triggers an update when the
                // stored name is non-null, clearing the name.
                if (name == null) {
                    if (record_name != null) {
                        update(recordInfoList, name);
                    }
                } else {
                    if (!name.equals(record_name)) {
                        update(recordInfoList, name);
                    }
                }
            }

        }
    }

    /**
     * 直接更改数据库中相应的数据
     * @param recordInfoList 相应电话号码的通话记录列表
     * @param newName 电话号码对应的新的名称
     */
    private void update(List<RecordInfo> recordInfoList, String newName) {
        // Messages with the same peer number get the new name too, so records and messages show
        // the same name.
        SmsDbUtils smsDbUtils = new SmsDbUtils(mContext);
        List<MessageInfo> messageInfoList = smsDbUtils.querySMSByPeerNumSort(UserInfoManager.readAccount(mContext), number);

        if (null != messageInfoList && messageInfoList.size() > 0) {
            for (MessageInfo messageInfo : messageInfoList) {
                messageInfo.setMsg_peername(newName);
            }
            smsDbUtils.updateSMSList(messageInfoList);
        }

        // Records are changed in memory and then written back in one list update.
        for (RecordInfo recordInfo : recordInfoList) {
            recordInfo.setName(newName);
        }
        RecordDbUtils recordDbUtils = new RecordDbUtils(mContext);
        recordDbUtils.updateRecordInfoList(recordInfoList);
    }


    /**
     * 播放来电铃声
     */

    private void startAlarm() {

        // 从配置文件获取铃声，并获得铃声资源的Uri
        String currentRing = SharedPrefUtil.getCalledRingTone(mContext);
        // The ringtone URI comes from the app's preferences, not the system default.
        Uri uri = Uri.parse(currentRing);

        // 创建对象
        mMediaPlayer = MediaPlayer.create(mContext.getApplicationContext(), uri);

        // 播放对象不为空再做下一步的操作
        if (mMediaPlayer != null) {
            // 设置是否循环播放
            mMediaPlayer.setLooping(true);
            // Any exception from prepare is only logged, and start is still called.
            try {
                mMediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 开始播放
            mMediaPlayer.start();
        }
    }

    /**
     * 停止来电提示音
     */
    @Override
    public void stopRing() {
        // Stops without releasing, so the player is only freed later by releasePlayer.
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
        }
    }
    /**
     * 开启振动提示
     */
    private void VibratorOn() {
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // The first value is the initial off delay; with repeat index 2, after one full pass the
        // pattern loops 2000 ms off and 1000 ms on until cancel.
        long [] pattern = {1000, 1000, 2000, 1000};   // 停止 开启 停止 开启
        vibrator.vibrate(pattern, 2);           //从下标2开始循环振动，直到取消
    }
    /**
     * 关闭振动提示
     */
    public void VibratorOff() {
        // vibrator is set only once VibratorOn has run, hence the null check.
        if (null != vibrator) {
            vibrator.cancel();
        }
    }
    /**
     * 获取系统的情景模式
     */
    private void GetSysAudioSet() {
        AudioManager audioManager  = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            int mode = audioManager.getRingerMode();
//            (0 : 静音模式；1 ：震动模式；  2：响铃模式          )
            JLog.d("service","系统音量值："+audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)+"-"+audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));

            // The app's own quiet-mode setting overrides the system ringer mode and forces silent.
            if (UserMsgLimitSp.isQuietMode(mContext)) {
                //勿扰模式
                handleRingMode(AudioManager.RINGER_MODE_SILENT);
                JLog.d("service","勿扰模式：");
            }else{
                //模式和android一致
                handleRingMode(mode);
                JLog.d("service","非勿扰模式：");
            }
        }
    }
    @Override
    public void handleRingMode(int mode) {
        /** 停止播放来电铃声*/
        releasePlayer();
        /** 停止来电振动*/
        VibratorOff();
        // Ringer modes other than these three cases give no alert.
        switch (mode) {
            case AudioManager.RINGER_MODE_SILENT:
                // 静音模式
                JLog.d(TAG, "情景模式变化：静音模式");
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                // 振动模式
                JLog.d(TAG, "情景模式变化：震动模式");
                VibratorOn();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                // 正常模式
                JLog.d(TAG, "情景模式变化：标准模式");
                startAlarm();
                AudioManager tm = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                // In normal mode, vibration is added only when the system ringer vibrate setting
                // is on.
                if ((tm.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON)) {
                    JLog.d(TAG, "震动开");
                    VibratorOn();
                }
                break;
        }
    }

    public void bindNotificationService() {
        JLog.d(TAG, "====bindNotificationService====");
        // 绑定服务
        if (null == mNotificationService) {
            Intent bindIntent = new Intent(mContext, NotificationServiceForCalled.class);
            isConnected = mContext.bindService(bindIntent, conn, Context.BIND_AUTO_CREATE);
            isBound = true;
            JLog.d(TAG, "==isConnected"+isConnected);
        }
    }
    @Override
    public void getHarassmentProtectionState(){
        // Restarts the countdown for each lookup; the worker thread only posts the first tick to
        // the handler.
        timeoutlen=2;
        new Thread(){
            @Override
            public void run() {
                super.run();
                handler.sendEmptyMessageDelayed(UPDATE_TIME,1000);
                JLog.d(TAG,"开始计数是否采用本地数据");
            }
        }.start();
        OtherProcess.getPeernumberMarkype(mContext, number,new MyJsonHttpResponseHandler(){
            @Override
            public void resultFailure(JSONObject responseObject) throws JSONException {
                super.resultFailure(responseObject);
            }

            @Override
            public void resultSuccess(JSONObject responseObject) throws JSONException {
                super.resultSuccess(responseObject);
                if (mView!=null) {
                    // A reply that comes after the countdown has run out is ignored, leaving the
                    // local result in place.
                    if (timeoutlen>0) {
                        PeernumberMarkypeBean myBean = new Gson().fromJson(responseObject.toString(), PeernumberMarkypeBean.class);
                        PhoneMarkType = myBean.getMarktype();
                        if (!TextUtils.isEmpty(PhoneMarkType))
                            mView.showHarassmentProtectionState(PhoneMarkType);
                        // Zeroing the countdown stops the handler from running the local lookup.
                        timeoutlen=0;
                    }
                }
            }
            @Override
            public void finallyDo() {
                super.finallyDo();
            }
        });
    }
    private void DoNativeHarassmentInfo(String peernumber){
        RecordDbUtils recordDbUtils = new RecordDbUtils(mContext);
        // The matching local record's message field holds a mark type saved from an earlier call.
        RecordInfo callinfo = CallRecordsProcess.GetCallByNumberDate(mContext,peernumber,recordDbUtils);
        if (callinfo!=null) {
            if (!TextUtils.isEmpty(callinfo.getMsg())) PhoneMarkType=callinfo.getMsg();
        }
        // Shown only when a mark type was found, here or earlier.
        if (mView!=null && !TextUtils.isEmpty(PhoneMarkType)) mView.showHarassmentProtectionState(PhoneMarkType);
    }
    private ServiceConnection conn = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "绑定成功调用：onServiceConnected");
            // Assumes the binder comes from NotificationServiceForCalled, which is the service
            // bound in bindNotificationService.
            NotificationServiceForCalled.NotificationBinder binder = (NotificationServiceForCalled.NotificationBinder)service;
            mNotificationService = binder.getService();
        }

        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes later show, cancel and unbind calls skip the service.
            mNotificationService = null;
        }

    };
    /**
     * 取消通知栏显示
     */
    public void CancelNotificationService() {
        // 将通知栏取消
        if (null != mNotificationService) {
            JLog.d(TAG, "====返回通话界面，取消通知====");
            // Removes the ongoing-call notification when the user returns to the call screen.
            mNotificationService.CancelNotification();
        }
    }

    /**
     * 显示通知栏 -2 为通知ID
     */
    public void ShowNotificationService(){
        if (null != mNotificationService) {
            JLog.d(TAG, "====离开通话界面，显示通知====");
            // Uses Viewname, so the notification shows the contact name when one was found.
            mNotificationService.showNotification(Viewname,mContext.getResources().getString(R.string.call_status_call_in),-2);
        }
    }

    public void unbindNotificationService() {
        // The notification is cancelled before unbinding, while the service reference is still
        // valid.
        CancelNotificationService();
        if(isConnected && null != mNotificationService){
            JLog.d(TAG, "======unbindService======");
            mContext.unbindService(conn);
            isBound = false;
            isConnected = false;
        }
    }
}
