/*
 * Drives the incoming-call screen: it wakes the device, shows over the lock screen, plays a
 * looping ringing animation and displays the caller's name or number plus any harassment mark.
 * Button taps go to the CalledPresenter, which answers, drops, stops the ring and turns off
 * vibration, and reports back through the CalledContact.View callbacks. While the call is
 * unanswered and the screen leaves the foreground, onPause posts a notification and onStop shows a
 * floating view through a bound service. onResume removes both. A ringer-mode receiver, a wake
 * lock and two service bindings are taken in onCreate/initView and released in DroppedStatus or
 * onDestroy.
 */
package com.evrovan.maritime.thirdmvp.call.called;

import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.BundleKey;
import com.evrovan.maritime.service.thirdFloatingViewService;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.MBaseCallActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.welcome.WelcomeSimpleActivity;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CalledActivity extends MBaseCallActivity implements CalledContact.View {
    private ImageView calledOnIv, calledDropIv, shrinkIv;
    private TextView Name, calledDropTv, calledOnTv, calledTv, markTypeTv;
    private String name;
    private ImageView lottieViewIV;
    private LottieAnimationView lottieAnimationView;
    private CalledPresenter mCalledPresenter;

    private String TAG = this.getClass().getSimpleName();
    /**
     * Starts empty and is replaced only by a non-empty number in showNumber; it is used only in
     * log lines.
     */
    private String number = "";
    private thirdFloatingViewService mFloatViewService;
    /**
     * Set true once the call is answered or dropped, so the onPause that follows finish() does not
     * post a "call waiting" notification.
     */
    private boolean isShowNotification = false;

    /**
     * Reads a process-wide static flag that onCreate sets true as its last step and onDestroy sets
     * false, so it reports whether an instance is between those two points.
     */
    public static boolean isAlive() {
        return ShortCut.isalive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.i(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onCreat");
        ShortCut.DroppedFlag = 3;
        // These flags let the screen appear above the keyguard, switch the display on, keep it on
        // for the whole ring and lay the content out past the system bars.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;        //系统键盘之上
        winParams.flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;        //允许锁屏时点亮屏幕
        winParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;        //设置屏幕常亮
        winParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        win.setAttributes(winParams);
        // mCalledPresenter is assigned only in createPresenter, so that must already have run by
        // this point. The presenter gets the launch extras before start() so it has the call data
        // to work with.
        initIncomingCalled();
        mCalledPresenter.setData(getBundle());
        mCalledPresenter.start();
        mCalledPresenter.bindNotificationService();
        // Binding is asynchronous, so mFloatViewService stays null until onServiceConnected fires;
        // createAndStartFloatView checks for that.
        bindFloatingViewService();
        ShortCut.isalive = true;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers that are not activities, such as services or receivers,
     * open the screen. A null bundle just starts it with no extras.
     */
    public static void toThisNEWActivity(Context context, Bundle bundleCall) {
        Intent intent = new Intent(context, CalledActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (null != bundleCall) {
            intent.putExtras(bundleCall);
        }
        context.startActivity(intent);
    }

    /**
     * Adds no task flag, so the context passed in is expected to be an Activity.
     */
    public static void toThisActivity(Context ctx, Bundle bundleCall) {
        Intent intent = new Intent(ctx, CalledActivity.class);
        if (bundleCall != null) {
            intent.putExtras(bundleCall);
        }
        ctx.startActivity(intent);
    }

    /**
     * Adds FLAG_DISMISS_KEYGUARD on top of the flags set in onCreate, before the base class builds
     * the screen.
     */
    @Override
    protected void initialize() {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        showFullScreenIfSupport();
        super.initialize();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JLog.i(TAG, "onNewIntent");
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText("来电");
    }

    @Override
    protected void initView() {
        Name = (TextView) findViewById(R.id.called_name);
        calledDropTv = (TextView) findViewById(R.id.called_dropped_tv);
        calledOnTv = (TextView) findViewById(R.id.called_on_tv);
        markTypeTv = (TextView) findViewById(R.id.mark_type);
        calledTv = (TextView) findViewById(R.id.called_tv);
        calledOnIv = (ImageView) findViewById(R.id.called_on);
        calledDropIv = (ImageView) findViewById(R.id.called_dropped);
        shrinkIv = findViewById(R.id.shrink_iv);

        calledOnIv.setOnClickListener(this);
        calledDropIv.setOnClickListener(this);
        shrinkIv.setOnClickListener(this);
        // Returning false leaves the touch unconsumed, so onClick still fires. The listener only
        // tints the label while the button is held down and restores white on release.
        calledOnIv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i(TAG, "ACTION_DOWN");
                    calledOnTv.setTextColor(getResources().getColor(R.color.called_on_tv_press));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.i(TAG, "ACTION_UP");
                    calledOnTv.setTextColor(getResources().getColor(R.color.white));
                }
                return false;
            }
        });
        calledDropIv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i(TAG, "ACTION_DOWN");
                    calledDropTv.setTextColor(getResources().getColor(R.color.called_drop_tv_press));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.i(TAG, "ACTION_UP");
                    calledDropTv.setTextColor(getResources().getColor(R.color.white));
                }
                return false;
            }
        });

        // The ringing animation loops until onDestroy stops it. The static image stays hidden
        // meanwhile, and onDestroy swaps the two views back.
        lottieViewIV = (ImageView) findViewById(R.id.called_lottieAnimationView_iv);
        lottieAnimationView = (LottieAnimationView) findViewById(R.id.called_lottieAnimationView);
        lottieAnimationView.setImageAssetsFolder("images");
        lottieAnimationView.setAnimation("calling_animation.json");
        lottieAnimationView.loop(true);
        lottieAnimationView.playAnimation();
        lottieViewIV.setVisibility(View.GONE);
        lottieAnimationView.setVisibility(View.VISIBLE);
        // The receiver registered here is unregistered in onDestroy; the two calls must stay
        // paired.
        ringerModeListening();
    }

    private Timer mTimer;
    private TimerTask mTimerTask;
    private Handler mHandler;

    protected static final int UPDATE_TEXT = 0;

    /**
     * Posts UPDATE_TEXT to mHandler after 1 s and then every 3 s. mTimer and mHandler must both be
     * non-null before it is called.
     */
    private void TimeNo() {
        mTimerTask = new TimerTask() {
            public void run() {

                mHandler.sendEmptyMessage(UPDATE_TEXT);
            }
        };

        mTimer.schedule(mTimerTask, 1000, 3000);
    }

    /**
     * service绑定悬浮窗
     */
    private boolean isConnected;
    /**
     * The binder returned by thirdFloatingViewService is cast to TFloatBinder to reach the service
     * instance. A disconnect clears the reference so later calls skip it.
     */
    private ServiceConnection conn = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, " mFloatViewService 绑定成功调用：onServiceConnected");
            thirdFloatingViewService.TFloatBinder mFloatViewBinder = (thirdFloatingViewService.TFloatBinder) service;
            mFloatViewService = mFloatViewBinder.getService();
        }

        public void onServiceDisconnected(ComponentName name) {
            mFloatViewService = null;
        }
    };

    /**
     * isConnected holds bindService's result. An exception is only printed, which leaves
     * isConnected false.
     */
    public void bindFloatingViewService() {
        Intent intent = new Intent(this, thirdFloatingViewService.class);
        try {
            isConnected = bindService(intent, conn, Context.BIND_AUTO_CREATE);
            Log.i(TAG, "bindFloatingViewService isConnected:" + isConnected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unbinds only when binding succeeded and the service has already connected. Resetting
     * isConnected turns a second call into a no-op.
     */
    public void unBindFloatingViewService() {
        if (isConnected && mFloatViewService != null) {
            unbindService(conn);
            isConnected = false;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        mCalledPresenter = new CalledPresenter(this);
        return mCalledPresenter;
    }

    private PowerManager.WakeLock wl;

    /**
     * ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on. The lock is released by
     * DroppedStatus or onDestroy, whichever comes first, and nulling it afterwards stops a second
     * release.
     */
    private void initIncomingCalled() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        wl.acquire();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.called_dropped:
                JLog.i(TAG, TAG + "- - -onclick ic_item_drop");
                // Dropping stops the ring after the hang-up request. Answering stops ring and
                // vibration, hands off to the calling screen and sets isShowNotification before
                // finish(), so onPause does not post a notification.
                mCalledPresenter.drop();
                mCalledPresenter.stopRing();
                break;

            case R.id.called_on:
                JLog.i(TAG, TAG + "- - -onclick ic_item_awnser");
                mCalledPresenter.stopRing();
                mCalledPresenter.VibratorOff();
                mCalledPresenter.toCallingActivity();
                isShowNotification = true;
                finish();
                break;

            case R.id.shrink_iv:
                simulateBackPress();
                break;

            default:
                break;
        }
    }

    /**
     * Instrumentation.sendKeyDownUpSync must not run on the main thread, so it runs on a new
     * thread. The injected BACK key reaches onKeyDown, which moves the task to the background
     * instead of closing the screen.
     */
    private void simulateBackPress() {
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * On API 22 and below overlay permission is granted at install time. From API 23 it is checked
     * at runtime, and a missing grant is reported to mBaseHandler with
     * OVERLAY_PERMISSION_REQUEST_CODE instead of drawing.
     */
    private void showFloatingView() {
        Log.i(TAG, "手机系统版本：" + android.os.Build.VERSION.SDK_INT);
        if (android.os.Build.VERSION.SDK_INT <= 22) {
            createAndStartFloatView();
        } else {
            if (!Settings.canDrawOverlays(this)) {
                mBaseHandler.sendEmptyMessage(OVERLAY_PERMISSION_REQUEST_CODE);
            } else {
                createAndStartFloatView();
            }
        }
    }

    /**
     * If the service has not connected yet, nothing is drawn and the case is only logged.
     */
    private void createAndStartFloatView() {
        if (null != mFloatViewService) {
            mFloatViewService.createFloatingView();
            mFloatViewService.set2Activity(CalledActivity.class);
            mFloatViewService.startCountTime(-1, false);
        } else JLog.i(TAG, "mFloatViewService==null");
    }

    /**
     * The right button opens the system overlay-permission page for this package. Its outcome
     * comes back through onActivityResult under the same request code. The left button only closes
     * the dialog.
     */
    private void showDialog() {
        thirdMTwoBtnDialog dialog = new thirdMTwoBtnDialog(this, getResources().getString(R.string.third_dialog_title), "请开启悬浮窗权限", getResources()
                .getString(R.string.clean_records_cancle), "开启", new thirdMTwoBtnDialog.DialogCallback() {
            @Override
            public void onleftEvent() {
            }

            @Override
            public void onrightEvent() {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" +
                        getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE);
            }
        });
        dialog.show();
    }

    //  onResume -->onPause------>onStop
    @Override
    public void onResume() {
        super.onResume();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onResume");
        mCalledPresenter.CancelNotificationService();
        if (null != mFloatViewService) {
            mFloatViewService.destroyFloatingView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onPause");
        if (!isShowNotification) mCalledPresenter.ShowNotificationService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        JLog.i(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onStop");
        showFloatingView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JLog.d(TAG, "按下了back键   不能结束界面");
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void DroppedStatus(String reason, int code) {
        if (null != wl && wl.isHeld()) {
            wl.release();
            wl = null;
        }
        JLog.i(TAG, "DroppedStatus" + number + "type" + code);
        isShowNotification = true;
        if (ShortCut.MainHandler != null) {
            Message message = new Message();
            message.what = MainActivity.REFRESH_RELOGIN;
            ShortCut.MainHandler.sendMessage(message);
            Log.i(TAG, "sendEmptyMessage----MainActivity.REFRESH_RELOGIN");
        }
        finish();
    }

    @Override
    public void showNumber(String number) {
        JLog.i(TAG, "showNumber" + number);
        if (TextUtils.isEmpty(number)) return;
        name = ShortCut.getRecordNameByPhoneNumber(CalledActivity.this, number);
        if (null != name && !TextUtils.isEmpty(name)) {//显示名称
            JLog.d(TAG, "showNumber" + Name);
            Name.setText(name);
        } else {
            Name.setText(number);
        }
        this.number = number;
    }

    @Override
    public void showHarassmentProtectionState(String markType) {
        JLog.i(TAG, "* * * * HarassmentProtection showstate 骚扰电话");
        if (TextUtils.isEmpty(name)) {//不在通讯录中
            if (!TextUtils.isEmpty(markType)) {
                markTypeTv.setVisibility(View.VISIBLE);
                calledTv.setVisibility(View.GONE);
                markTypeTv.setText(markType);
                markTypeTv.setTextColor(getResources().getColor(R.color.third_editor_state_delete));
            } else {
                markTypeTv.setVisibility(View.GONE);
                calledTv.setVisibility(View.VISIBLE);
            }
        } else {
            markTypeTv.setVisibility(View.GONE);
            calledTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {

        if (null != mFloatViewService) {
            mFloatViewService.destroyFloatingView();
        }
        unBindFloatingViewService();
        super.onDestroy();
        mCalledPresenter.unbindNotificationService();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onDetory");
        unregisterReceiver(broadcastReceiver);
        if (null != wl && wl.isHeld()) {
            wl.release();
            wl = null;
            JLog.d(TAG, "DroppedStatus" + number + "type16843169");
        }
        mCalledPresenter.stopRing();
        mCalledPresenter.VibratorOff();
        mCalledPresenter.releasePlayer();
        ShortCut.isalive = false;
        if (!ShortCut.isAppaLive(this)) {
            // 应用被后台杀死  跳转到启动页
            JLog.i(TAG, "应用被结束");
            Bundle bundle = new Bundle();
            bundle.putBoolean(BundleKey.GOTOHOMETAB, true);
            bundle.putString(BundleKey.GOTO, "MainActivity");
            bundle.putString(BundleKey.COMEFROM, "MyApplication");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WelcomeSimpleActivity.toThisNEWActivity(this, bundle);
            }
        } else {
            // 应用处于后台
            JLog.i(TAG, "应用在后台");
        }
        lottieAnimationView.pauseAnimation();
        lottieAnimationView.cancelAnimation();
        lottieViewIV.setVisibility(View.VISIBLE);
        lottieAnimationView.setVisibility(View.GONE);

    }

    public void onEnd() {
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Quiet mode overrides the real ringer state. For example, with the phone set to
            // normal but quiet mode on, the presenter receives RINGER_MODE_SILENT.
            if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
                AudioManager audMan = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (audMan != null) {
                    int currRing = audMan.getRingerMode();
                    JLog.d("service", "系统音量值：" + audMan.getStreamMaxVolume(AudioManager
                            .STREAM_SYSTEM) + "-" + audMan.getStreamVolume(AudioManager.STREAM_SYSTEM));
                    if (UserMsgLimitSp.isQuietMode(context)) {
                        mCalledPresenter.handleRingMode(AudioManager.RINGER_MODE_SILENT);
                        JLog.d("service", "勿扰模式：");
                    } else {
                        mCalledPresenter.handleRingMode(currRing);
                        JLog.d("service", "非勿扰模式：");
                    }
                }
            }
        }
    };

    private void ringerModeListening() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION); // 铃声模式改变
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        JLog.i(TAG, "onActivityResult");
        if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE) {
            if (!Settings.canDrawOverlays(this)) {
                ToastUtil.showLong(this, getResources().getString(R.string.notDrawOverlays));
            } else {
                createAndStartFloatView();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_activity_called;
    }

    @Override
    public void showError(String errorMsg) {

    }
}
