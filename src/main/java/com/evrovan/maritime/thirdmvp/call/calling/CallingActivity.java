/*
 * Runs the in-call screen: it starts a call through CallPresenter, shows its progress, and counts
 * talk time until the call ends. toThisActivity first sends new outgoing calls past the
 * package-limit prompt. onCreate and initialize bind the notification and floating-window
 * services, publish two handlers through ShortCut, hand the bundle to the presenter and start a
 * one-second Timer. Each tick posts to mHandler, which counts seconds once the presenter reports
 * the call as talking (showtalkingLL), or hands the end of the call to the presenter once
 * DroppedStatus has made callingNo negative. Leaving the screen shows a notification and, during a
 * live call, a floating window; coming back removes both.
 */
package com.evrovan.maritime.thirdmvp.call.calling;

import android.animation.Animator;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.BundleKey;
import com.evrovan.maritime.service.thirdFloatingViewService;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.MBaseCallActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.OrderPackageActivity;
import com.evrovan.maritime.thirdmvp.welcome.WelcomeSimpleActivity;
import com.evrovan.maritime.ui.CallingDialViewLayout;
import com.evrovan.maritime.ui.thirdCallDropPopupDialog;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.CallingCallBack;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 蜂星卫app  通话中界面
 *
 */


public class CallingActivity extends MBaseCallActivity implements CallContact.View {
    /**
     * Talk time in whole seconds, shown on screen and passed to the floating window as timeNo *
     * 1000 ms. TimeInit resets it to 0, and it only grows on ticks after showtalkingLL has cleared
     * DroppedFlag.
     */
    public int timeNo = -10;
    private Handler mHandler;
    private Timer mTimer;
    private Timer callTimer;
    private TimerTask mTimerTask;
    private TimerTask callTimerTask;
    ApplicationInfo ai = null;
    private TextView Name;
    private TextView Duration;
    private ImageView Header;
    private ImageView Loudbtn;
    private ImageButton Dropped;
    private ImageView Keymap;
    private CallingDialViewLayout callingDialViewLayout;
    private ImageView shrinkIv;
    private EditText inputTv;
    private List<Fragment> fragments;
    private int currentTabIndex;
    private String TAG = getClass().getSimpleName();
    private boolean louderFlag = false;
    /**
     * While true, UPDATE_TEXT ticks do not count talk time. showtalkingLL clears it and
     * DroppedStatus sets it again.
     */
    private boolean DroppedFlag = true;
    /**
     * While false, onStop shows the floating window. Both showtalkingLL and setDropState clear it;
     * DroppedStatus sets it again.
     */
    private boolean DroppedFlag2 = true;
    private boolean keyboardIsShow = false;
    private thirdCallDropPopupDialog mCallDropPopupDialog;
    private thirdMOneBtnDialog callFilureDialog;
    /**
     * Set by showFilureDialog so that the next onStop finishes the screen instead of leaving it in
     * the background.
     */
    boolean callServerErrorFlag;
    private LottieAnimationView lottieAnimationView;
    private ImageView lottieViewIV;
    private Map<Integer, Integer> map = new HashMap<>();
    /**
     * Byte counters for this app's uid. The old pair is read in TimeNo and the new pair when
     * timeNo reaches 60, to log the traffic of the first minute of talk.
     */
    private long Kbrxold = 0, Kbtxold = 0, Kbrxnew = 0, Kbtxnew = 0;
    PackageManager pm;
    private boolean fromJpushReciever = false;
    /**
     * Cleared in onPause. onResume uses a false value to tell a return from the background and
     * then posts CALL_STATE_IDLE.
     */
    private boolean aliveflag = true;
    /**
     * Codes for the shared handler, not for mHandler. CALL_STATE_IDLE (3) is the same value as
     * UPDATE_TEXT_FINISH, and NET_DISCONNECT (2) the same as UPDATE_FAILURE_CHECK, so a message
     * must go to the right handler.
     */
    public static final int CALL_STATE_IDLE = 3;
    public static final int NET_DISCONNECT = 2;
    public static final int JUST_STATE_UPDATE = 4;
    public static int DROP_CALL = 1;
    private TelephonyManager tm;
    /**
     * Wall-clock milliseconds from onCreate to showtalkingLL, used only to log how long the call
     * took to connect.
     */
    private long START_CALL_TIME;
    private long END_CALL_TIME;
    private long DURING_CALL_TIME;
    private WeakReference<Activity> activityWeakReference;
    private CallPresenter mCallPresenter;
    private static boolean calledtype = true; //外呼用户的角色 true  普通用户false vip用户


    /**
     * A null bundle starts the screen with no extras. mContext should be an Activity, since
     * FLAG_ACTIVITY_NEW_TASK is not added. A new outgoing call (a bundle not from CalledActivity)
     * first passes the package limits: with no valid package or no minutes left the prompt stops it
     * until the user chooses to call on.
     */
    public static void toThisActivity(final Context mContext, Bundle bundle) {
        final Intent intent = new Intent(mContext, CallingActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        if (bundle != null && !"CalledActivity".equals(bundle.getString("come"))) {
            CallingCallBack goOn = new CallingCallBack() {
                @Override
                public void OnCallingCallBack() {
                    mContext.startActivity(intent);
                }
            };
            if (UserMsgLimitSp.showNewCallLimitDialog(mContext, goOn))
                return;
        }
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mCallPresenter is assigned only in createPresenter, so the bindNotificationService call
        // below depends on that having run by the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        JLog.i(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onCreat");
        ShortCut.callingDestory = false;
        activityWeakReference = new WeakReference<Activity>(this);
        AppManager.addActivity(activityWeakReference);

        START_CALL_TIME = END_CALL_TIME = DURING_CALL_TIME = 0;

        START_CALL_TIME = System.currentTimeMillis();
        mCallPresenter.bindNotificationService();

        bindFloatingViewService();
        // Other components reach this screen only through these static handlers. onDestroy clears
        // CallingHandler again, so no message arrives after the screen is gone.
        ShortCut.CallingHandler = handler;  //把handler赋值给ShortCut，需要handler接收外界数据，发送Message进来会自动调用handleMessage（）
        ShortCut.CallDropHandler = mBaseHandler;
        int navigationH = AppManager.getNavigationBarHeight(this);
        RelativeLayout rlDropped = (RelativeLayout) findViewById(R.id.rl_dropped);
        // Lifts the hang-up row above a visible navigation bar by giving it a bottom margin equal
        // to the bar's height. With no bar (height 0) the layout is left as it is.
        if (navigationH > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlDropped.getLayoutParams();
            params.setMargins(0, 0, 0, navigationH);
            rlDropped.setLayoutParams(params);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_activity_calling;
    }


    @Override
    protected void initialize() {
        // Lets the call screen appear over the lock screen and dismiss the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        showFullScreenIfSupport();
        showNoToolbar();
        super.initialize();
        pm = this.getApplicationContext().getPackageManager();
        // The presenter needs the launch bundle before start() dials.
        mCallPresenter.setData(getBundle());

        mCallPresenter.start();
        // TimeInit must run before TimeNo, because it creates the mTimer and mHandler that TimeNo
        // schedules and posts to.
        TimeInit(); //通话初始化
        TimeNo(); //通话计时
    }

    @Override
    public void showtalkingLL() {
        END_CALL_TIME = System.currentTimeMillis();
        DURING_CALL_TIME = END_CALL_TIME - START_CALL_TIME;
        JLog.i(TAG, "DURING_call_during_time :" + DURING_CALL_TIME + "ms");
        START_CALL_TIME = END_CALL_TIME = DURING_CALL_TIME = 0;

        DroppedFlag = false;
        DroppedFlag2 = false;
        ShortCut.DroppedFlag = 1;

        if (mFloatViewService != null) {
            //开启计时
            mFloatViewService.startCountTime(GetstartSecound() * 1000, true);
        }

    }

    @Override
    public void DroppedStatus() {
        Log.i(TAG, "通话结束：保存数据");
        DroppedFlag = true;
        DroppedFlag2 = true;
        // A negative callingNo makes the next UPDATE_TEXT tick stop the clock and hand the end of the
        // call to getUserInfo (the end-of-call dialog, or finish).
        callingNo = -2;
        unBindFloatingViewService(); //销毁小飞云悬浮框
        if (ShortCut.MainHandler != null) {
            Message msg = new Message();
            msg.what = MainActivity.REFRESH_RELOGIN;
            ShortCut.MainHandler.sendMessage(msg);
            Log.i(TAG, "sendEmptyMessage----MainActivity.REFRESH_RELOGIN");
        }

    }

    @Override
    public void ShowDroppedPopDailog() {
        Log.i(TAG, "通话结束显示弹窗信息");
        //停止计时
        mHandler.sendEmptyMessage(3);
        //弹框提示用户可用时长
        if (mCallDropPopupDialog == null) {
            mCallDropPopupDialog = new thirdCallDropPopupDialog(this, "", "", "", new thirdCallDropPopupDialog.DialogCallback() {
                @Override
                public void onColseEvent() {
                    Dofinish();
                }

                @Override
                public void onOrderPackageEvent() {
                    Dofinish();
                    OrderPackageActivity.toThisActivity(CallingActivity.this, null);
                }
            });
            mCallDropPopupDialog.show();
        }
    }

    @Override
    public void Dofinish() {
        JLog.i(TAG, "结束通话界面！");
        DroppedStatus();
        ShortCut.callingDestory = true;
        finish();
        AppManager.finishActivity(activityWeakReference);
        if (ShortCut.MainHandler != null) {
            Message msg = new Message();
            msg.what = MainActivity.REFRESH_RELOGIN;
            ShortCut.MainHandler.sendMessage(msg);
            Log.i(TAG, "sendEmptyMessage----MainActivity.REFRESH_RELOGIN");
        }
    }

    @Override
    public void Dofinish2() {
        JLog.i(TAG, "结束通话界面！");
        DroppedStatus();
        ShortCut.callingDestory = true;
        finish();
        AppManager.finishActivity(activityWeakReference);
    }

    /**
     * 开启启动异常计时任务
     */
    @Override
    public void startCallingFilureTime() {
        callTimer = new Timer();
        callTimerTask = new TimerTask() {
            @Override
            public void run() {
                type = 0;
                mHandler.sendEmptyMessage(UPDATE_FAILURE_CHECK);
            }
        };
        callTimer.schedule(callTimerTask, 2000);

        callTimerTask = new TimerTask() {
            @Override
            public void run() {
                type = 1;
                mHandler.sendEmptyMessage(UPDATE_FAILURE_CHECK);
            }
        };
        callTimer.schedule(callTimerTask, 40000);

    }

    /**
     * 取消异常计时器
     */
    @Override
    public void endCallingFilureTime() {
        JLog.i(TAG, "取消通话异常记时任务！");
        if (callTimer != null) {
            callTimer.cancel();
        }
        if (callTimerTask != null) {
            callTimerTask.cancel();
        }
    }

    @Override
    public void showFilureDialog(int type) {

        //停止计时
        mHandler.sendEmptyMessage(3);


        callServerErrorFlag = true;
        callFilureDialog = new thirdMOneBtnDialog(CallingActivity.this, "呼叫失败", getResources().getString(R.string.call_filure_hint), getResources().getString(R.string.confirm), new thirdMOneBtnDialog.DialogCallback() {
            @Override
            public void onEvent() {
                ShortCut.callingDestory = true;
                finish();
                AppManager.finishActivity(activityWeakReference);
            }
        });
        callFilureDialog.setCancelable(false);
        if (callFilureDialog != null) {
            if (!callFilureDialog.isShowing())
                callFilureDialog.show();
        }
    }

    @Override
    public void showDropInfo(int duringsecound, int duringmin, int availeableTime) {
        Log.i(TAG, "更新弹窗用户通话信息 duringsecound：" + duringsecound + "duringmin：" + duringmin + " availeableTime：" + availeableTime);
        mCallDropPopupDialog.RefreshDate(TimeChange2(duringsecound), duringmin + "", availeableTime + "");
    }

    @Override
    public int GetstartSecound() {
        return timeNo;
    }

    @Override
    public void SetLoudView(boolean bool) {
        louderFlag = bool;
        Log.i(TAG, "louderFlag:" + louderFlag);
        if (louderFlag) {
            Loudbtn.setImageResource(R.drawable.third_calling_louder_on);
        } else {
            Loudbtn.setImageResource(R.drawable.third_calling_louder_off);
        }
    }

    @Override
    public void showFailReason(int endCallReason) {
        new thirdMOneBtnDialog(CallingActivity.this, getResources().getString(R.string.third_dialog_title), getResources().getString(R.string.fail_call_dialog), getResources().getString(R.string.confirm), new thirdMOneBtnDialog.DialogCallback() {
            @Override
            public void onEvent() {
                ShortCut.callingDestory = true;
                finish();
                AppManager.finishActivity(activityWeakReference);
            }
        }).show();
    }

    @Override
    public void showCallingLl() {
        Duration.setText("正在呼叫");
        lottieAnimationView.playAnimation();
    }

    @Override
    public void showConnectingLl() {
        Duration.setText("接通中");
        lottieAnimationView.pauseAnimation();
        lottieAnimationView.cancelAnimation();
        lottieViewIV.setVisibility(View.VISIBLE);
        lottieAnimationView.setVisibility(View.GONE);
    }

    @Override
    public void showNumber(String number) {
        Name.setText(number);
    }

    /**
     * @param intent app从后台切回来时调用 onNewIntent -> onResume
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Covers a return to the running screen through a new intent: the notification and the
        // floating window are removed here as well as in onResume.
        super.onNewIntent(intent);
        JLog.i(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onNewIntent");

        if (mCallPresenter != null) {
            mCallPresenter.CancelNotificationService();
        }
        if (mFloatViewService != null) {
            mFloatViewService.destroyFloatingView();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        JLog.i(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onStart");
    }


    /**
     * 回到前台：销毁notification和悬浮窗
     */
    @Override
    public void onResume() {
        super.onResume();
        JLog.i(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onResume");
        mCallPresenter.CancelNotificationService();
        if (mFloatViewService != null) {
            mFloatViewService.destroyFloatingView();
        }
        // When ShortCut.DroppedFlag is 2 the call-mode resync below is skipped.
        if (ShortCut.DroppedFlag == 2) {
            return;
        }
        // Only a real return from the background (aliveflag cleared by onPause) posts
        // CALL_STATE_IDLE. aliveflag is set to true first, so the handler's idle branch then
        // resets the call mode and the speaker icon.
        if (!aliveflag) {
            aliveflag = true;
            if (ShortCut.CallingHandler != null) {
                Message msg = new Message();
                msg.what = CALL_STATE_IDLE;
                ShortCut.CallingHandler.sendMessage(msg);
                Log.i("CallingActivity", "sendEmptyMessage----CallingActivity.CALL_STATE_IDLE");
            }
        }
    }


    /**
     * onPause -> onStop
     * 通知库：显示notification
     */
    @Override
    public void onPause() {
        JLog.i(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onPause");
        // Shows the call notification when the screen leaves the foreground. onResume and
        // onNewIntent cancel it again.
        mCallPresenter.ShowNotificationService();
        aliveflag = false;
        super.onPause();
    }


    /**
     * 通话中退到后台时显示悬浮窗；呼叫服务出错时直接结束界面
     */
    @Override
    protected void onStop() {
        super.onStop();
        JLog.i(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onStop");
        // During a live call the floating window stands in for the hidden screen. After a failed
        // call (callServerErrorFlag) the screen is finished instead.
        if (!DroppedFlag2) {
            showFloatingView();
        }
        if (callServerErrorFlag) {
            ShortCut.callingDestory = true;
            finish();
            AppManager.finishActivity(activityWeakReference);
        }

    }

    @Override
    protected void initView() {
        Name = (TextView) findViewById(R.id.calling_name);
        inputTv = (EditText) findViewById(R.id.calling_input_tv);
        Duration = (TextView) findViewById(R.id.calling_duration);
        Loudbtn = (ImageView) findViewById(R.id.calling_loud_btn);
        Keymap = (ImageView) findViewById(R.id.calling_keymap);
        Dropped = (ImageButton) findViewById(R.id.calling_dropped);
        shrinkIv = (ImageView) findViewById(R.id.shrink_iv);

        // The activity itself is the click listener, and onClick dispatches on the view id.
        Loudbtn.setOnClickListener(this);
        Keymap.setOnClickListener(this);
        shrinkIv.setOnClickListener(this);
        Dropped.setOnClickListener(this);

        lottieViewIV = (ImageView) findViewById(R.id.calling_lottieAnimationView_iv);
        lottieViewIV.setVisibility(View.GONE);
        lottieAnimationView = (LottieAnimationView) findViewById(R.id.calling_lottieAnimationView);
        // The looping Lottie animation loads its images from the "images" assets folder and plays
        // during the calling phase. showConnectingLl, or the first talk tick, replaces it with
        // lottieViewIV.
        lottieAnimationView.setImageAssetsFolder("images");
        lottieAnimationView.setAnimation("calling_animation.json");
        lottieAnimationView.loop(true);

        lottieAnimationView.setVisibility(View.VISIBLE);
        InitKeymap();
    }

    /**
     * Holds the result of bindService. unBindFloatingViewService needs it and a connected service
     * before it unbinds.
     */
    private boolean isConnected;

    //1.
    public void bindFloatingViewService() {
        try {
            // bind 小飞云service
            isConnected = bindService(new Intent(this, thirdFloatingViewService.class), conn, Context.BIND_AUTO_CREATE);
            Log.i(TAG, "bindFloatingViewService isConnected:" + isConnected);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //3.
    public void unBindFloatingViewService() {
        // Skips the unbind when the service never connected, so DroppedStatus can be called more
        // than once.
        if (isConnected && mFloatViewService != null) {
            //unbind 小飞云服务
            unbindService(conn);
            isConnected = false;
        }
    }

    /**
     * Null until onServiceConnected runs, and null again after a disconnect, so every caller
     * checks it first.
     */
    private thirdFloatingViewService mFloatViewService;
    /** 2.悬浮小飞云服务连接 */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            Log.d(TAG, " mFloatViewService 绑定成功调用：onServiceConnected");
            thirdFloatingViewService.TFloatBinder binder = (thirdFloatingViewService.TFloatBinder) service;
            mFloatViewService = binder.getService();

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mFloatViewService = null;
        }
    };

    /** 接收外界发来的通话状态消息 */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JLog.i(TAG, "msg.what：" + msg.what);
            fromJpushReciever = msg.getData().getBoolean("fromjpushre");
            if (msg.what == DROP_CALL) {
                if (fromJpushReciever) {
                    Log.d(TAG, "收到下线通知");
                    mCallPresenter.drop();
                }
            } else if (msg.what == NET_DISCONNECT) {
                mCallPresenter.drop();
                Log.d(TAG, "NET_DISCONNECT---getUserInfo");
            } else if (msg.what == CALL_STATE_IDLE) {
                JLog.i(TAG, "收到通知--aliveflag:" + aliveflag);
                // aliveflag is true only while the screen is in the foreground, so the reset runs
                // when the screen is visible or has just come back through onResume.
                if (aliveflag) {
                    JLog.e(TAG, "app通话中收到系统电话并系统电话挂断");
                    mCallPresenter.setCallMode(false);
                    if (louderFlag) {
                        Loudbtn.setImageResource(R.drawable.third_calling_louder_on);
                    } else {
                        Loudbtn.setImageResource(R.drawable.third_calling_louder_off);
                    }
                }
            } else if (msg.what == JUST_STATE_UPDATE) {
                JLog.i(TAG, "菊风登陆成功拨出电话");
                mCallPresenter.start();
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // The same instance is kept in mCallPresenter for this screen's direct calls and returned
        // to the base class.
        mCallPresenter = new CallPresenter(CallingActivity.this);
        return mCallPresenter;

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showInfoAndFinish() {
        ShortCut.callingDestory = true;
        finish();
        AppManager.finishActivity(activityWeakReference);
    }

    /**
     * Sizes the dial pad to the full real screen width and 57% of the real height, navigation bar
     * included; a 1080x2340 screen gives 1080x1333 px.
     */
    private void InitKeymap() {
        callingDialViewLayout = (CallingDialViewLayout) findViewById(R.id.recordspage_dail_view);
        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) callingDialViewLayout.getLayoutParams();

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);  //含虚拟镜头高度
        int screenPhoneWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
        int screenPhoneHeigh = dm.heightPixels;// 屏幕高（像素，如：800p）

        relParams.width = screenPhoneWidth;
        relParams.height = (int) (screenPhoneHeigh * 0.57);
        callingDialViewLayout.setLayoutParams(relParams);

        callingDialViewLayout.setOnItemClick(this, new CallingDialViewLayout.CallingDialViewCallback() {
            @Override
            public void inputEvent(int playId, String num) {
                Name.setVisibility(View.GONE);
                inputTv.setVisibility(View.VISIBLE);
                input(num);
                mCallPresenter.dtmf(playId);
                Log.d(TAG, "playid=" + playId);

            }

            @Override
            public void onDismissEvent(View view) {
                endRevealAnimation(view);
            }

            @Override
            public void Droped() {
                mCallPresenter.drop();
            }
        });
    }

    /**
     * Opens the dial pad with a 500 ms circular reveal centred on the keypad button. The end
     * radius is the distance from that centre to the bottom-left screen corner: a centre at (540,
     * 2040) on a 2340 px screen gives hypot(540, 300) = 617.
     */
    private void startRevealAnimation() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);  //含虚拟镜头高度
        int screenPhoneWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
        int screenPhoneHeigh = dm.heightPixels;// 屏幕高（像素，如：800p）
        float densityDPI = dm.density; //屏幕像素密度即lcd-dpi
        JLog.i(TAG, "DisplayMetrics width:" + screenPhoneWidth +
                " height" + screenPhoneHeigh + "densityDPI：" + densityDPI);

        Animation anim = callingDialViewLayout.getAnimation();
        if (anim != null) {
            anim.cancel();
        }
        int[] vLocation = new int[2];
        Keymap.getLocationInWindow(vLocation);
        final int centerX = vLocation[0] + Keymap.getMeasuredWidth() / 2;
        final int centerY = vLocation[1] + Keymap.getMeasuredHeight() / 2;
        int hypotenuse = (int) Math.hypot(centerX, screenPhoneHeigh - centerY);
        JLog.i(TAG, "hypotenuse:" + hypotenuse + " centerX:" + centerX + " centerY:" + px2dip(this, centerY) +
                " vLocation[0] " + vLocation[0] + " vLocation[1]" + vLocation[1] +
                " Keymap.getWidth():" + Keymap.getMeasuredWidth() + " Keymap.getHeight():" + Keymap.getMeasuredHeight() +
                " callingDialViewLayout.getMeasuredWidth():" + callingDialViewLayout.getMeasuredWidth() +
                " callingDialViewLayout.getHeight():" + callingDialViewLayout.getMeasuredHeight());
        final Animator animator = ViewAnimationUtils.createCircularReveal(callingDialViewLayout, centerX, px2dip(this, centerY), 0, hypotenuse);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                animator.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        callingDialViewLayout.setVisibility(View.VISIBLE);
        animator.start();
    }

    /**
     * Divides by the display density and rounds half up: 900 px at density 3.0 gives 300.5, which
     * becomes 300.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * Runs the reveal in reverse, from the full radius to 0, and hides the dial pad only when the
     * animation ends, so it stays visible while it shrinks.
     */
    private void endRevealAnimation(View view) {
        JLog.i(TAG, "launchRevealAnimation");

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);  //含虚拟镜头高度
        int screenPhoneWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
        int screenPhoneHeigh = dm.heightPixels;// 屏幕高（像素，如：800p）
        float densityDPI = dm.density; //屏幕像素密度即lcd-dpi
        JLog.i(TAG, "DisplayMetrics width:" + screenPhoneWidth +
                " height" + screenPhoneHeigh + "densityDPI：" + densityDPI);

        Animation anim = callingDialViewLayout.getAnimation();
        if (anim != null) {
            anim.cancel();
        }
        int[] vLocation = new int[2];
        Keymap.getLocationInWindow(vLocation);
        final int centerX = vLocation[0] + Keymap.getMeasuredWidth() / 2;
        final int centerY = vLocation[1] + Keymap.getMeasuredHeight() / 2;
        int hypotenuse = (int) Math.hypot(centerX, screenPhoneHeigh - centerY);
        JLog.i(TAG, "hypotenuse:" + hypotenuse + " centerX:" + centerX + " centerY:" + px2dip(this, centerY) +
                " vLocation[0] " + vLocation[0] + " vLocation[1]" + vLocation[1] +
                " Keymap.getWidth():" + Keymap.getMeasuredWidth() + " Keymap.getHeight():" + Keymap.getMeasuredHeight() +
                " callingDialViewLayout.getMeasuredWidth():" + callingDialViewLayout.getMeasuredWidth() +
                " callingDialViewLayout.getHeight():" + callingDialViewLayout.getMeasuredHeight());
        final Animator animator = ViewAnimationUtils.createCircularReveal(callingDialViewLayout, centerX, px2dip(this, centerY), hypotenuse, 0);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                callingDialViewLayout.setVisibility(View.GONE);
                animator.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Inserts str at the cursor and moves the cursor one place on, which fits the single-character
     * key texts. Text "12" with the cursor at 1 and key "5" becomes "152" with the cursor at 2.
     */
    private void input(String str) {
        Log.i("DialtelFragment", "input" + str);
        int index = inputTv.getSelectionStart();
        String input = inputTv.getText().toString();
        inputTv.setText(input.substring(0, index) + str + input.substring(inputTv.getSelectionStart(), input.length()));
        inputTv.setSelection(index + 1, index + 1);
    }


    @Override
    public void onClick(View view) {
        // The transaction is started but never committed, so it changes no fragments.
        getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.calling_dropped:
                Log.i(TAG, "calling_dropped");
                mCallPresenter.drop();
                break;
            case R.id.calling_loud_btn:
                //外放
                louderFlag = !louderFlag;
                mCallPresenter.setupSpeaker(louderFlag);

                Log.i(TAG, "louderFlag:" + louderFlag);
                if (louderFlag) {
                    Loudbtn.setImageResource(R.drawable.third_calling_louder_on);
                } else {
                    Loudbtn.setImageResource(R.drawable.third_calling_louder_off);
                }
                break;
            case R.id.calling_keymap:
                //键盘
                Log.d(TAG, "keyboardonclick");
                startRevealAnimation();
                break;
            case R.id.shrink_iv:
                // The shrink button does not finish the screen. It sends a back key, which
                // onKeyDown turns into moving the task to the background.
                simulateBackPress();
                break;
        }
    }

    /**
     * 缩小窗口模拟back键点击，onKeyDown()消费此事件，不关闭窗口只缩小到后台
     */
    private void simulateBackPress() {
        // Instrumentation.sendKeyDownUpSync cannot be called from the main thread, so the key
        // event is sent from a new thread.
        new Thread() {
            @Override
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
     * Up to API 22 the overlay needs no runtime check. From API 23 on, Settings.canDrawOverlays
     * decides, and a missing permission is reported to mBaseHandler with
     * OVERLAY_PERMISSION_REQUEST_CODE.
     */
    private void showFloatingView() {
        Log.i(TAG, "手机系统版本：" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT <= 22)//6.0以下版本可以使用
        {
            createAndStartFloatView();
        } else//针对6.0以上版本
        {
            Log.i(TAG, "Settings.canDrawOverlays：" + Settings.canDrawOverlays(this));
            if (!Settings.canDrawOverlays(this)) {
                mBaseHandler.sendEmptyMessage(OVERLAY_PERMISSION_REQUEST_CODE);
            } else {
                createAndStartFloatView();
            }

        }
    }

    /**
     * Does nothing until the service has connected. Tapping the window opens CallingActivity
     * again. Its clock starts at the talk seconds counted so far, or stays off (-1, false) before
     * the call is answered.
     */
    private void createAndStartFloatView() {
        JLog.i(TAG, "createAndStartFloatView");
        if (mFloatViewService == null) {
            JLog.i(TAG, "mFloatViewService == null");
            return;
        } else {
            mFloatViewService.createFloatingView();
            mFloatViewService.set2Activity(CallingActivity.class);
            if (GetstartSecound() > 0) {
                //默认开启
                mFloatViewService.startCountTime(GetstartSecound() * 1000, true);
            } else {
                //不开启计时器
                mFloatViewService.startCountTime(-1, false);
            }
        }

    }

    /**
     * The right button opens the system overlay-permission screen for this package, and the result
     * comes back to onActivityResult under OVERLAY_PERMISSION_REQUEST_CODE.
     */
    private void showDialog() {
        JLog.i(TAG, "showDialog");
        //请开启悬浮窗权限
        new thirdMTwoBtnDialog(CallingActivity.this, getResources().getString(R.string.third_dialog_title),
                "请开启悬浮窗权限", getResources().getString(R.string.clean_records_cancle), "开启",
                new thirdMTwoBtnDialog.DialogCallback() {

                    @Override
                    public void onleftEvent() {
                    }

                    @Override
                    public void onrightEvent() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE);
                    }
                }).show();
    }


    /*******************************************
     * 通话记时
     *******************************************/

    private void TimeNo() {

        // The task runs on the Timer thread and only posts UPDATE_TEXT, so all counting and view
        // updates happen in mHandler on the main thread.
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(UPDATE_TEXT);
            }
        };

        // The first tick comes after 1 s, then one tick every second.
        mTimer.schedule(mTimerTask, 1000, 1000);

        try {
            ai = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "UID IS:" + ai.uid);

        // Baseline byte counts for this app's uid, read before any talk time is counted. The tick
        // handler compares them with new readings at 60 seconds.
        Kbrxold = TrafficStats.getUidRxBytes(ai.uid);       // 开始之前，记录开始之前的数据
        Kbtxold = TrafficStats.getUidTxBytes(ai.uid);  //记录开始之前的数据
    }

    /**
     * Ticks since the screen started. A negative value (-2, set by DroppedStatus) makes the next
     * tick end the call.
     */
    public int callingNo;

    /**
     * Formats seconds as a clock. The GMT raw offset is 0, so tz_beijing is 28,800,000 ms;
     * subtracting it and formatting in GMT+08:00 shows t seconds after midnight. For 75 this gives
     * "00:01:15", and the zero hour is dropped, giving "01:15"; 3725 gives "01:02:05".
     */
    private String TimeChange(int t) {
        long tz_def, tz_beijing;
        tz_def = TimeZone.getTimeZone("GMT").getRawOffset();
        tz_beijing = tz_def + 8 * 3600 * 1000;
        Log.d(TAG, "time_default" + TimeZone.getDefault().getRawOffset() + "ms");
        Log.d(TAG, "time_beijing" + tz_beijing + "ms");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String time_reality = sdf.format(t * 1000 - tz_beijing);
        String[] time_split = time_reality.split(":");
        if (time_split[0].equals("00")) {
            time_reality = time_split[1] + ":" + time_split[2];
        }
        return time_reality;
    }

    /**
     * The same conversion as TimeChange, but the hour field is always kept: 75 gives "00:01:15".
     */
    private String TimeChange2(int t) {
        long tz_def, tz_beijing;
        tz_def = TimeZone.getTimeZone("GMT").getRawOffset();
        tz_beijing = tz_def + 8 * 3600 * 1000;
        Log.d(TAG, "time_default" + TimeZone.getDefault().getRawOffset() + "ms");
        Log.d(TAG, "time_beijing" + tz_beijing + "ms");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String time_reality = sdf.format(t * 1000 - tz_beijing);
        String[] time_split = time_reality.split(":");
        return time_reality;
    }

    /**
     * Resets both counters and creates mTimer and mHandler. It must run before TimeNo, and once
     * only, since a second run would leave the old Timer running.
     */
    private void TimeInit() {
        callingNo = 0;
        timeNo = 0;
        mTimer = new Timer();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case UPDATE_TEXT:
                        //更新
                        if (callingNo < 0) {
                            /* 退出应用 */
                            mTimer.cancel();
                            mTimerTask.cancel();
                            mCallPresenter.getAllCp();//挂电话的时候
                            Log.d(TAG, "UPDATE_TEXT---getUserInfo");
                            mCallPresenter.getUserInfo();
                        } else {
                            // callingNo counts every tick, while timeNo counts only ticks after
                            // the call is answered.
                            callingNo++;

                            if (!DroppedFlag) {
                                timeNo++;
                                Duration.setText(TimeChange(timeNo));

                                // The first talk tick also swaps the animation for the static
                                // image if showConnectingLl has not already done so.
                                if (lottieAnimationView.isAnimating()) {
                                    lottieAnimationView.pauseAnimation();
                                    lottieViewIV.setVisibility(View.VISIBLE);
                                    lottieAnimationView.setVisibility(View.GONE);
                                }


                            }

                            // The counters are sampled once, when talk time reaches 60 s. A rise
                            // of 1,048,576 received bytes is logged as 1024 KB.
                            if (timeNo == 60) {
                                Kbrxnew = TrafficStats.getUidRxBytes(ai.uid);
                                Kbtxnew = TrafficStats.getUidTxBytes(ai.uid);  // 记录结束时的数据
                                long recieved = (Kbrxnew - Kbrxold) / 1024;
                                long send = (Kbtxnew - Kbtxold) / 1024;
                                int total = (int) recieved + (int) send;
                                JLog.i(TAG, "1min Kbrxnew:" + Kbrxnew + " Kbtxnew:" + Kbtxnew + " Kbrxold:" + Kbrxold + " Kbtxold:" + Kbtxold
                                        + " 接收到" + recieved + "KB, 发送" + send + "KB总流量 ：" + total + "KB");
                            }
                        }

                        break;
                    case UPDATE_FAILURE_CHECK:
                        // type was set by whichever failure-check task posted this message: 0 at 2
                        // s, 1 at 40 s.
                        JLog.i(TAG, "UPDATE_FAILURE_CHECK_记录标识" + type);
                        if (mCallPresenter != null)
                            mCallPresenter.updateDate(type);
                        break;
                    case UPDATE_TEXT_FINISH:
                        //更新
                        Duration.setText("已结束通话");
                        break;
                }

            }

        };

    }
    /**
     * Codes for mHandler only. ShowDroppedPopDailog and showFilureDialog post the literal 3, which
     * is UPDATE_TEXT_FINISH.
     */
    protected static final int UPDATE_TEXT = 0;
    private static final int UPDATE_FAILURE_CHECK = 2;
    protected static final int UPDATE_TEXT_FINISH = 3;
    /**
     * Set on the Timer thread by the failure-check tasks and read when UPDATE_FAILURE_CHECK is
     * handled. It starts at -1 until a task runs.
     */
    private int type = -1;

    @Override
    protected void onDestroy() {
        // The notification service is unbound before the base class tears down, while
        // mCallPresenter is still set; it is cleared at the end of this method.
        if (mCallPresenter != null) {
            mCallPresenter.unbindNotificationService();  //解绑通知应用服务
        }

        super.onDestroy();
        JLog.i(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onDestroy");
        // Setting ShortCut.DroppedFlag to -1 and clearing ShortCut.CallingHandler resets the
        // shared call state, so other components stop sending messages to this screen.
        ShortCut.DroppedFlag = -1;
        ShortCut.callingDestory = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (ShortCut.CallingHandler != null) {
            ShortCut.CallingHandler.removeCallbacksAndMessages(null);
            ShortCut.CallingHandler = null;
        }

        unRegisterPhoneReceiver();
        cancelTimer();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // If ShortCut.isAppaLive reports the app as no longer alive, on API 23 and above the
        // welcome screen is launched with a bundle that leads to the home tab of MainActivity.
        if (ShortCut.isAppaLive(this)) {
            JLog.i(TAG, "应用在后台");
        } else {
            JLog.i(TAG, "应用被结束");
            Bundle bundle = new Bundle();
            bundle.putBoolean(BundleKey.GOTOHOMETAB, true);
            bundle.putString(BundleKey.GOTO, "MainActivity");
            bundle.putString(BundleKey.COMEFROM, "MyApplication");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                WelcomeSimpleActivity.toThisNEWActivity(CallingActivity.this, bundle);
            }
        }
        if (mCallDropPopupDialog != null) {
            if (mCallDropPopupDialog.isShowing()) {
                mCallDropPopupDialog.dismiss();
            }
            mCallDropPopupDialog = null;
        }
        if (callFilureDialog != null) {
            if (callFilureDialog.isShowing()) {
                callFilureDialog.dismiss();
                callFilureDialog = null;
            }
        }
        mCallPresenter = null;
    }

    /**
     * Cancels and clears both timers and their tasks. Timer.cancel may be called more than once,
     * so running this after the end-of-call tick has already cancelled mTimer does no harm.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }

        if (callTimerTask != null) {
            callTimerTask.cancel();
            callTimerTask = null;
        }
    }

    @Override
    public void unRegisterPhoneReceiver() {
        JLog.i(TAG, "unReguster clearCallMode");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background and returns true, so the default back
        // handling never finishes the call screen. simulateBackPress relies on this.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            JLog.i("按下了back键   不能结束界面");
            //back按键   不能结束界面
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        JLog.i(TAG, "onActivityResult");
        // Back from the system overlay-permission screen: the permission is checked again, and the
        // floating window is created if it was granted or a toast is shown if it was not.
        switch (requestCode) {
            //从小飞云权限的弹出框，跳转到授予权限页面，返回调用这个方法
            case OVERLAY_PERMISSION_REQUEST_CODE: {

                if (!Settings.canDrawOverlays(this)) {
                    ToastUtil.showLong(this, getResources().getString(R.string.notDrawOverlays));
                } else {
                    createAndStartFloatView();
                }
            }
            break;
        }
    }


    @Override
    public void setDropState() {
        DroppedFlag2 = false;
        ShortCut.DroppedFlag = 1;
    }

    @Override
    public void DounBindFloating() {

    }

    @Override
    public void showError(String content) {

    }


}
