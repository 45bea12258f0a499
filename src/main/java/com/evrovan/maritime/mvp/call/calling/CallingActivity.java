/*
 * Runs the in-call screen for an app call and hands call control to CallingPresenter, which is
 * created in createPresenter and must exist before onCreate and initData use it. onCreate prepares
 * the call, publishes messageHandler as ContactUtils.callingHandler and registers PhoneReceiver.
 * initData starts the presenter, builds the Timer and its Handler in initTimer, and then starts
 * the one-second ticks in startTrafficMonitor. Each tick counts elapsed seconds, and connected
 * seconds once onCallConnected clears callIdle. onCallEnded makes the next tick finish the screen.
 * System phone calls reach the screen through PhoneReceiver and phoneStateListener, which post
 * message 3 to release the hold; onDestroy removes the handlers, listeners and timer.
 */
package com.evrovan.maritime.mvp.call.calling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.application.MyApplication;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.mvp.main.dialtel.MDialtelFragment;
import com.evrovan.maritime.uitl.ContactUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class CallingActivity extends MBaseActivity implements CallingViewContract {

    private CallingPresenter presenter;

    {
        // Builds a fragment instance each time the activity is constructed and keeps no reference
        // to it.
        new MDialtelFragment();
    }

    PackageManager packageManager;
    ApplicationInfo appInfo = null;
    private String tag = CallingActivity.class.getSimpleName();
    private boolean loudFlag = false;
    private boolean callIdle = true;
    private boolean keymapVisible = false;

    /***电话状态广播接收器 */
    private PhoneReceiver phoneReceiver;
    /***读取系统通话状态 */
    private TelephonyManager telephonyManager;
    /**
     * Static, so the value is shared by every CallingActivity instance and outlives a single
     * screen; PhoneReceiver writes it and phoneStateListener reads it.
     */
    private static boolean incomingCall = true;
    private long callStartTime;
    private long callEndTime;
    private long callDuration;
    private Timer timer;
    private TimerTask timerTask;
    private Handler timerHandler; //定时器更新Handler
    private TextView durationText;
    private long initialRxBytes = 0;
    private long initialTxBytes = 0;
    private long currentRxBytes = 0;
    private long currentTxBytes = 0;

    private LinearLayout keymapLayout;
    private TextView infoText;
    private LinearLayout infoLayout;
    private EditText nameEdit;
    private EditText inputEdit;

    private ImageButton loudButton;
    private ImageButton keymapButton;
    private ImageButton dropButton;
    private SoundPool soundPool;

    private boolean offlineFlag = false;
    private boolean aliveFlag = true;
    /**
     * Public message code that senders put in what to ask for an offline hang-up; messageHandler
     * only acts on it when the message data also carries true under "fromjpushre".
     */
    public static int offlineWhat = 1;
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            JLog.i(tag, "msg.what：" + msg.what);

            // Read for every message, so a message with no such key resets offlineFlag to false.
            offlineFlag = msg.getData().getBoolean("fromjpushre");
            if (msg.what == offlineWhat) {
                if (offlineFlag) {
                    Log.d(tag, "收到下线通知");
                    // what 2 ends the call and closes the screen. what 3 is posted by
                    // phoneStateListener and onResume, and it releases the app call's hold only
                    // while the activity is in the foreground.
                    presenter.endCall();
                }
            } else if (msg.what == 2) {
                presenter.endCall();
                finish();
            } else if (msg.what == 3) {
                JLog.i(tag, "收到通知--aliveflag:" + aliveFlag);
                if (aliveFlag) {      // 程序在应用状态
                    JLog.e(tag, "app通话中收到系统电话并系统电话挂断");

                    presenter.setHold(false);

                    // Re-applies the speaker icon after the hold is released, but only when the
                    // speaker is on.
                    if (loudFlag) {
                        if (loudFlag == true) {
                            loudButton.setImageResource(R.drawable.callout_open);
                        } else {
                            loudButton.setImageResource(R.drawable.callout_close);
                        }
                    }
                }
            }
        }
    };

    private void initTimer() {
        // Both counters restart at zero. onCallEnded later sets elapsedSeconds to -2, so the next
        // tick sees a negative value, stops the timer and finishes the activity.
        elapsedSeconds = 0;
        connectedSeconds = 0;
        timer = new Timer();
        timerHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if (elapsedSeconds < 0) {
                        timer.cancel();
                        timerTask.cancel();
                        finish();
                        return;
                    }
                    elapsedSeconds++;
                    // connectedSeconds only advances after onCallConnected sets callIdle to false,
                    // so the shown duration covers talk time only. Ringing time is left out.
                    if (!callIdle) {
                        connectedSeconds++;
                        durationText.setText(formatTime(connectedSeconds));
                    }
                    // The traffic check runs on any tick where connectedSeconds equals 60. It
                    // compares the app UID's byte counters with the baselines taken in
                    // startTrafficMonitor, using integer division by 1024; for example, 2,048,000
                    // received bytes become 2000 KB.
                    if (connectedSeconds == 60) {   // 当打开60后，开始计算流量
                        currentRxBytes = TrafficStats.getUidRxBytes(appInfo.uid);
                        currentTxBytes = TrafficStats.getUidTxBytes(appInfo.uid);
                        final long Kbrx = (currentRxBytes - initialRxBytes) / 1024;
                        final long Kbtx = (currentTxBytes - initialTxBytes) / 1024;

                        String Log = "1min Kbrxnew:" + currentRxBytes + " Kbtxnew:" + currentTxBytes + " Kbrxold:" + initialRxBytes + " Kbtxold:" + initialTxBytes + " 接收到" + Kbrx + "KB, 发送" + Kbtx + "KB总流量 ：" + ((int) Kbrx + (int) Kbtx) + "KB";
                        JLog.i(tag, Log);
                    }
                }
            }
        };
    }

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // state uses the TelephonyManager values: 0 is idle, 1 is ringing and 2 is off-hook.
        public void onCallStateChanged(int state, String incomingNumber) {
            JLog.i("CallingActivity", "state" + state);
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case 0:   //系统无电话
                    long totalTime = System.currentTimeMillis();
                    // Whole seconds since the last idle report. Requiring more than 0 drops repeat
                    // idle callbacks that arrive within the same second as the last one handled.
                    long lastReportTime = (totalTime - lastStateTime) / 1000;
                    if (lastReportTime > 0 && incomingCall) {
                        lastStateTime = totalTime;
                        JLog.i("CallingActivity", "系统电话并系统电话挂断");
                        if (ContactUtils.callingHandler != null) {
                            Message msg = new Message();
                            msg.what = 3;
                            // Goes through ContactUtils.callingHandler, which is this activity's
                            // messageHandler, so the what 3 branch releases the hold.
                            ContactUtils.callingHandler.sendMessage(msg);
                            Log.i("CallingActivity", "sendEmptyMessage----CallingActivity.CALL_STATE_IDLE");
                        }
                    }
                    break;
                case 1:  //电话接听铃响
                    JLog.i("CallingActivity", "系统电话接听响铃:来电号码" + incomingNumber);
                    break;
                case 2:
                    JLog.i("CallingActivity", "系统电话接听");
                    break;
            }
        }
    };
    /**
     * Time in milliseconds of the last idle report handled by phoneStateListener; 0 until the
     * first one.
     */
    private long lastStateTime = 0;

    private void startTrafficMonitor() {
        // Each run posts message 0 to timerHandler, so the counters and views change on the main
        // thread instead of the Timer thread. The task fires first after one second and then every
        // second.
        timerTask = new TimerTask() {
            public void run() {
                timerHandler.sendEmptyMessage(0);
            }
        };
        // timer must already exist, so initTimer has to run first.
        timer.schedule(timerTask, 1000, 1000);
        try {
            // packageManager is set in initData before this call. The baselines below are the
            // app's total bytes at call start.
            appInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        JLog.d(tag, "UID IS:" + appInfo.uid);
        initialRxBytes = TrafficStats.getUidRxBytes(appInfo.uid);
        initialTxBytes = TrafficStats.getUidTxBytes(appInfo.uid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calling;
    }

    @Override
    protected void initViews() {
        infoText = (TextView) findViewById(R.id.calling_info);
        infoLayout = (LinearLayout) findViewById(R.id.calling_info_layout);
        nameEdit = (EditText) findViewById(R.id.calling_name);
        nameEdit.setInputType(InputType.TYPE_NULL);
        inputEdit = (EditText) findViewById(R.id.calling_input_tv);

        infoLayout.setVisibility(View.INVISIBLE);
        durationText = (TextView) findViewById(R.id.calling_duration);
        keymapLayout = (LinearLayout) findViewById(R.id.keymap_ll);
        loudButton = (ImageButton) findViewById(R.id.calling_loud);
        keymapButton = (ImageButton) findViewById(R.id.calling_keymap);
        dropButton = (ImageButton) findViewById(R.id.calling_dropped);

        loudButton.setOnClickListener(this);
        keymapButton.setOnClickListener(this);
        dropButton.setOnClickListener(this);
        findViewById(R.id.dialNum1).setOnClickListener(this);
        findViewById(R.id.dialNum2).setOnClickListener(this);
        findViewById(R.id.dialNum3).setOnClickListener(this);
        findViewById(R.id.dialNum4).setOnClickListener(this);
        findViewById(R.id.dialNum5).setOnClickListener(this);
        findViewById(R.id.dialNum6).setOnClickListener(this);
        findViewById(R.id.dialNum7).setOnClickListener(this);
        findViewById(R.id.dialNum8).setOnClickListener(this);
        findViewById(R.id.dialNum9).setOnClickListener(this);
        findViewById(R.id.dialj).setOnClickListener(this);
        findViewById(R.id.dialx).setOnClickListener(this);
        findViewById(R.id.dialNum0).setOnClickListener(this);

        AudioManager audioManager = (AudioManager) getSystemService(
                Context.AUDIO_SERVICE);
        soundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 5);
        soundIdMap.put(0, soundPool.load(this, R.raw.dtmf0, 0));
        soundIdMap.put(1, soundPool.load(this, R.raw.dtmf1, 0));
        soundIdMap.put(2, soundPool.load(this, R.raw.dtmf2, 0));
        soundIdMap.put(3, soundPool.load(this, R.raw.dtmf3, 0));
        soundIdMap.put(4, soundPool.load(this, R.raw.dtmf4, 0));
        soundIdMap.put(5, soundPool.load(this, R.raw.dtmf5, 0));
        soundIdMap.put(6, soundPool.load(this, R.raw.dtmf6, 0));
        soundIdMap.put(7, soundPool.load(this, R.raw.dtmf7, 0));
        soundIdMap.put(8, soundPool.load(this, R.raw.dtmf8, 0));
        soundIdMap.put(9, soundPool.load(this, R.raw.dtmf9, 0));
        soundIdMap.put(10, soundPool.load(this, R.raw.dtmf11, 0));
        soundIdMap.put(11, soundPool.load(this, R.raw.dtmf12, 0));
    }

    @Override
    protected void initData() {
        // Lets the call screen appear over the lock screen and dismiss the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager
                .LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        initStatusBar();
        initToolbar();
        super.initData();
        packageManager = this.getApplicationContext().getPackageManager();
        // Passes the launch parameters to the presenter before start(). The timer is built only
        // afterwards, so counting begins once the presenter has started.
        presenter.setParams(getParams());
        presenter.start();
        initTimer();
        startTrafficMonitor();
    }

    /**
     * Sound IDs from soundPool keyed 0 to 11; keys 10 and 11 hold the dtmf11 and dtmf12 clips.
     */
    private Map<Integer, Integer> soundIdMap = new HashMap<Integer, Integer>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        getSupportFragmentManager().beginTransaction();
        int id = v.getId();
        // Each key passes its code and its view tag. The tag text is the character typed into
        // inputEdit, so every key view needs a tag set. dialx maps to 10 and dialj to 11.
        if (id == R.id.dialNum1) {
            playDtmf(1, 1, v.getTag().toString());
        } else if (id == R.id.dialNum2) {
            playDtmf(2, 2, v.getTag().toString());
        } else if (id == R.id.dialNum3) {
            playDtmf(3, 3, v.getTag().toString());
        } else if (id == R.id.dialNum4) {
            playDtmf(4, 4, v.getTag().toString());
        } else if (id == R.id.dialNum5) {
            playDtmf(5, 5, v.getTag().toString());
        } else if (id == R.id.dialNum6) {
            playDtmf(6, 6, v.getTag().toString());
        } else if (id == R.id.dialNum7) {
            playDtmf(7, 7, v.getTag().toString());
        } else if (id == R.id.dialNum8) {
            playDtmf(8, 8, v.getTag().toString());
        } else if (id == R.id.dialNum9) {
            playDtmf(9, 9, v.getTag().toString());
        } else if (id == R.id.dialj) {
            playDtmf(11, 11, v.getTag().toString());
        } else if (id == R.id.dialNum0) {
            playDtmf(0, 0, v.getTag().toString());
        } else if (id == R.id.dialx) {
            playDtmf(10, 10, v.getTag().toString());
        } else if (id == R.id.calling_dropped) {
            // Hangs up, releases and ends the call, in that order, before closing the screen.
            presenter.hangUp();
            presenter.releaseCall();
            presenter.endCall();
            finish();
        } else if (id == R.id.calling_keymap) {
            JLog.d(tag, "keyboardonclick");

            keymapVisible = !keymapVisible;
            if (keymapVisible) {
                keymapLayout.setVisibility(View.VISIBLE);
                keymapButton.setImageResource(R.drawable.keyborad_open);
            } else {
                keymapButton.setImageResource(R.drawable.keyboard_close);
                keymapLayout.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.calling_loud) {
            // Toggles the local flag first and then tells the presenter, so the icon always
            // follows the requested state.
            loudFlag = !loudFlag;
            presenter.setSpeakerOn(loudFlag);
            JLog.i(tag, "louderFlag:" + loudFlag);
            if (loudFlag == true) {
                loudButton.setImageResource(R.drawable.callout_open);
            } else {
                loudButton.setImageResource(R.drawable.callout_close);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                System.out.println("按下了back键   不能结束界面");
                // Back sends the whole task to the background instead of closing the screen, so
                // the call keeps running.
                moveTaskToBack(true);
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + tag + "onCreat");
        //记录通话的时间
        callStartTime = 0;
        callEndTime = 0;
        callStartTime = System.currentTimeMillis();
        MyApplication.getInstance().addActivity(this);
        // presenter is assigned in createPresenter; if that has not run by this point, this call
        // throws NullPointerException.
        presenter.prepareCall();
        // Makes this activity the receiver for messages that other code sends through
        // ContactUtils.callingHandler.
        ContactUtils.callingHandler = messageHandler;
        //注册广播
        phoneReceiver = new PhoneReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(phoneReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        // Runs before the handlers and listeners are torn down below.
        presenter.updateCallState();
        super.onDestroy();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        if (ContactUtils.callingHandler != null) {
            ContactUtils.callingHandler.removeCallbacksAndMessages(null);
            // Cleared so that senders which check for null stop posting to a destroyed screen.
            ContactUtils.callingHandler = null;
        }
        unregisterListeners();
        if (timer != null) {
            timer.cancel();
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }

        JLog.d(tag, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + tag + "onDestroy");

    }

    @Override
    public void onPause() {
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * *" + tag + "onPause");
        // aliveFlag false makes messageHandler ignore message 3 while the screen is not in front.
        presenter.pauseCall();
        aliveFlag = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * *" + tag + "onResume");
        // When coming back from a pause, the screen posts message 3 to itself so any hold left by
        // a system call is released. aliveFlag is set first so the handler accepts it.
        if (!aliveFlag) {
            aliveFlag = true;
            if (ContactUtils.callingHandler != null) {
                Message msg = new Message();
                msg.what = 3;
                ContactUtils.callingHandler.sendMessage(msg);
                Log.i("CallingActivity", "sendEmptyMessage----CallingActivity.CALL_STATE_IDLE");
            }
        }
        presenter.updateCallState();
    }

    @Override
    public void setLoudFlag(boolean louderFlag) {
        // Lets the presenter push the speaker state into the view. Unlike the button in onClick,
        // it does not call setSpeakerOn.
        this.loudFlag = louderFlag;
        JLog.i(tag, "louderFlag:" + loudFlag);
        if (loudFlag == true) {
            loudButton.setImageResource(R.drawable.callout_open);
        } else {
            loudButton.setImageResource(R.drawable.callout_close);
        }
    }

    @Override
    public int getConnectedSeconds() {
        return connectedSeconds;
    }

    public int elapsedSeconds;
    public int connectedSeconds;

    @Override
    public void showDialing() {
        durationText.setText("正在呼叫");
    }

    @Override
    public void onCallEnded() {
        JLog.i(tag, "通话结束：保存数据");

        infoLayout.setVisibility(View.VISIBLE);
        infoText.setText("通话结束");
        callIdle = true;
        // A negative value makes the next timer tick cancel the timer and finish the activity.
        elapsedSeconds = -2;
    }

    @Override
    public void onCallConnected() {
        callEndTime = System.currentTimeMillis();
        // Measures the time from onCreate to connection and logs it, then zeroes the fields.
        // Clearing callIdle starts the connected-seconds count.
        callDuration = callEndTime - callStartTime;
        JLog.i(tag, "DURING_call_during_time :" + callDuration + "ms");
        callStartTime = 0;
        callEndTime = 0;
        callDuration = 0;
        callIdle = false;
    }


    @Override
    public void showConnected() {
        durationText.setText("接通中");
    }


    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CallingActivity.class);
        // The bundle becomes the intent extras for the new activity.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void unregisterListeners() {
        JLog.i(tag, "unReguster clearCallMode");
        // Each field is set to null after release, so a second call skips what was already undone.
        // Calling unregisterReceiver twice would throw IllegalArgumentException.
        if (null != telephonyManager && null != phoneStateListener) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
            phoneStateListener = null;
        }
        if (null != phoneReceiver) {
            unregisterReceiver(phoneReceiver);
            phoneReceiver = null;
        }

        if (presenter != null) {
            presenter.clearCallMode();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new CallingPresenter(this);
        return presenter;
    }

    /**
     * id is not read here. playId is the code forwarded to the presenter, and tag is the digit
     * text. The typed digits replace the caller name in view.
     */
    private void playDtmf(int playId, int id, String tag) {
        nameEdit.setVisibility(View.GONE);
        inputEdit.setVisibility(View.VISIBLE);
        insertDigit(tag);

        presenter.playDtmf(playId);
        JLog.d(this.tag, "playid=" + playId);
    }

    private String formatTime(int totalSeconds) {
        // timezone is 0 plus 8 hours, 28,800,000 ms. Subtracting it cancels the GMT+08:00
        // formatter offset, so the output is the duration itself. For example, 75 s gives
        // 00:01:15, which is trimmed to 01:15, and 3725 s stays 01:02:05.
        long timezone = TimeZone.getTimeZone("GMT").getRawOffset() + 1000 * 60 * 60 * 8;
        JLog.d(tag, "time_default" + TimeZone.getDefault().getRawOffset() + "ms");
        JLog.d(tag, "time_beijing" + timezone + "ms");
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String time = formatter.format(new Date(totalSeconds * 1000 - timezone));
        String temp[] = time.split(":");
        if (temp[0].equals("00")) {
            time = temp[1] + ":" + temp[2];
        }
        return time;
    }

    private void insertDigit(String digit) {
        JLog.i("DialtelFragment", "input" + digit);
        int cursor = inputEdit.getSelectionStart();
        String digits = inputEdit.getText().toString();
        // Inserts at the cursor and keeps the text after the selection start. For example, "12"
        // with the cursor at 1 and digit "5" becomes "152" with the cursor at 2. The +1 assumes
        // the digit is one character.
        inputEdit.setText(digits.substring(0, cursor) + digit + digits.substring(inputEdit
                .getSelectionStart(), digits.length()));
        inputEdit.setSelection(cursor + 1, cursor + 1);
    }

    @Override
    public void setCallName(String callName) {
        nameEdit.setText(callName);
    }

    public class PhoneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //如果是去电（拨出）
            System.out.println("action" + intent.getAction());
            // A new outgoing call only sets the flag. Any other action, here the phone state
            // change, clears the flag and attaches phoneStateListener for call-state callbacks.
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                JLog.i("CallingActivity", "系统电话来电");
                incomingCall = true;
            } else {
                JLog.i("CallingActivity", "系统电话拨出");
                incomingCall = false;
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        }
    }
}
