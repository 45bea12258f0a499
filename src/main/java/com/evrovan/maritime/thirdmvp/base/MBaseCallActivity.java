/*
 * Base for the call-related MVP screens. onCreate calls initialize(), which inflates the subclass
 * layout, binds the toolbar views, runs initView, registers with ActivityCollector, and creates
 * and attaches the presenter. Each onResume reports to JPush and then runs callenteractivity().
 * That method reads the static ShortCut fields and the ActivityCollector and AppManager registries
 * to decide whether to bring CallingActivity back or, on API 23+, to prompt for overlay
 * permission. The prompt's settings page reports back through onActivityResult, and onDestroy
 * unregisters the screen, detaches the presenter and clears both this screen's handler and the
 * shared ShortCut.CallDropHandler.
 */
package com.evrovan.maritime.thirdmvp.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.jpush.android.api.JPushInterface;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.call.called.CalledActivity;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.maritime.uitl.ActivityCollector;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.ShortCut;

public abstract class MBaseCallActivity<A extends MBaseCallActivity, V extends BaseView, T extends BasePresenter<V>>
        extends AppCompatActivity implements View.OnClickListener {
    //是否可以绘制悬浮窗Flag
    public static final int OVERLAY_PERMISSION_REQUEST_CODE = 700;
    /**
     * Handler message code. The CALLDROP case reopens CallingActivity only while it is tracked and
     * DroppedFlag is 2.
     */
    public static final int CALLDROP = 800;
    /**
     * Resolved from the runtime class, so each subclass logs under its own simple name.
     */
    protected String TAG = getClass().getSimpleName();
    protected Toolbar mToolbar;
    protected TextView mAppBarTitle;// 标题
    protected ImageView mAppBarRightIcon; // 标题右边按钮icon
    protected ImageView mAppBarTitleIcon;// 标题logo图标
    protected TextView mAppBarRightText; // 标题右边按钮文字
    protected ImageView mAppBarRedIcon; // 标题右边红色小haui图标
    protected ImageView mAppbarLeftBackIcon;
    protected T mPresenter;
    protected ActionBar mAppBar;
    protected String mPageName;
    private View mAllToolbarlayout;
    /**
     * setupAppBar reads this once during initialize(), so showNoToolbar has to be called before
     * super.onCreate.
     */
    private boolean mToolbarVisible = true;


    // 收到挂断电话消息后，回到通话界面
    protected Handler mBaseHandler = new Handler() {

        // With no Looper argument, the handler runs on the thread that built the activity. Code
        // 700 only logs the current screen.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OVERLAY_PERMISSION_REQUEST_CODE:
                    JLog.i(TAG, "handler showDialog 当前界面 :" + AppManager.getInstance().getCurrentActivity());
                    break;
                case CALLDROP:
                    JLog.i(TAG, "mBaseHandler  当前界面 :" + AppManager.getInstance().getCurrentActivity() + "\n收到挂断电话ShortCut.CallDropHandler");
                    // A DroppedFlag other than 2, or an untracked CallingActivity, leaves the
                    // stack untouched.
                    if ((ActivityCollector.isExistThisActivity(getApplicationContext(), CallingActivity.class) && ShortCut.DroppedFlag == 2)) {
                        CallingActivity.toThisActivity(AppManager.getInstance().getCurrentActivity(), null);
                    }
                    break;
            }
        }
    };

    //提示开启悬浮窗权限的弹窗
    private void showDialog(Activity mActivity) {
        // Without a live host there is no window to attach the dialog to, so the prompt is
        // abandoned.
        if (mActivity == null || mActivity.isFinishing()) {
            JLog.e(TAG, "excute showDialog(Activity activity), but activity is null,return");
            return;
        }
        // The two call screens never prompt for themselves; only other screens do.
        if ((mActivity instanceof CallingActivity)) {
            JLog.i(TAG, "activity instanceof CallingActivity");
            return;
        }
        if ((mActivity instanceof CalledActivity)) {
            JLog.i(TAG, "activity instanceof CalledActivity");
            return;
        }
        JLog.i(TAG, "excute showDialog (Activity activity)");

        // The cancel side sends the user back to CallingActivity only. The "开启" side opens the
        // overlay settings page for this package.
        thirdMTwoBtnDialog twoBtnDialog = new thirdMTwoBtnDialog(this, getResources().getString(R.string.canDrawOverlays_title),
                getResources().getString(R.string.canDrawOverlays_content),
                getResources().getString(R.string.clean_records_cancle), "开启", new thirdMTwoBtnDialog.DialogCallback() {
            @Override
            public void onleftEvent() {

                Log.i(TAG, "(A)MBaseActivity" + AppManager.getInstance().getCurrentActivity().toString());
                Log.i(TAG, "(A)MBaseActivity2" + com.evrovan.maritime.thirdmvp.base.MBaseCallActivity.this.toString());
                // Only CallingActivity is restored here; a tracked CalledActivity is not
                // relaunched from this button.
                if (ActivityCollector.isExistThisActivity(getApplicationContext(), CallingActivity.class)) {
                    CallingActivity.toThisActivity(AppManager.getInstance().getCurrentActivity(), null);
                }

            }

            @Override
            public void onrightEvent() {
                // The "package:" URI opens the settings entry for this app, and the result comes
                // back to onActivityResult under request code 700.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getApplicationContext().getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE);
            }
        });
        twoBtnDialog.show();
    }

    //从悬浮窗权限设置页面返回后执行此函数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        JLog.i(TAG, "onActivityResult");
        // Other request codes are ignored. If permission is still denied, callenteractivity
        // re-prompts for as long as a call screen is tracked.
        if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE) {
            if (!Settings.canDrawOverlays(this)) {
                callenteractivity();
            } else {
                // DroppedFlag 1 or 2 goes to CallingActivity only while one is tracked; otherwise
                // flag 1 falls through to a tracked CalledActivity.
                if (ActivityCollector.isExistThisActivity(getApplicationContext(), CallingActivity.class) && (ShortCut.DroppedFlag == 2 || ShortCut.DroppedFlag == 1)) {
                    JLog.i(TAG, "after open floatview permission to callingactivity");
                    CallingActivity.toThisActivity(AppManager.getInstance().getCurrentActivity(), null);
                } else if (ActivityCollector.isExistThisActivity(getApplicationContext(), CalledActivity.class) && ShortCut.DroppedFlag == 1) {
                    JLog.i(TAG, "after open floatview permission to calledactivity");
                    CalledActivity.toThisActivity(AppManager.getInstance().getCurrentActivity(), null);
                } else {
                    JLog.i(TAG, "now not exist call");
                }
            }
        }
    }

    //判断指定Activity是否位于栈顶
    private boolean isActivityTop(Class cls, Context context) {
        // Looks at the top activity of the first running task and matches its class name against
        // cls.getName().
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String name = cn.getClassName();
        if (name.equals(cls.getName())) {
            return true;
        }
        return false;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.i(TAG, "onCreate");
        // All setup flows through initialize(), which subclasses shape through getLayoutId,
        // initView and createPresenter.
        initialize();
    }

    /**
     * Static helper that always opens MainActivity from the given context; the bundle is handed to
     * putExtras as is and no launch flags are added.
     */
    public static void toThisActivity(Context mActivity, Bundle bundle) {
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);

    }

    protected void setupAppBar() {
        mToolbar = (Toolbar) findViewById(R.id.mtoolbar);
        // toolbarlayout is looked up unconditionally so that hidden mode can collapse it.
        mAllToolbarlayout = findViewById(R.id.toolbarlayout);
        if (!mToolbarVisible) {
            mAllToolbarlayout.setVisibility(View.GONE);
            return;
        }
        // When the toolbar is visible, these views are bound and get listeners before any null
        // check. Layouts used with this base must therefore contain all six ids.
        mAppBarTitle = (TextView) findViewById(R.id.main_title);
        mAppBarRightIcon = (ImageView) findViewById(R.id.right_icon);
        mAppBarTitleIcon = (ImageView) findViewById(R.id.main_title_iv);
        mAppBarRightText = (TextView) findViewById(R.id.right_text);
        mAppBarRedIcon = (ImageView) findViewById(R.id.deliver_red_icon);
        mAppbarLeftBackIcon = (ImageView) findViewById(R.id.left_back_icon);

        // The clicks land in this activity's onClick, which concrete subclasses implement.
        mAppBarTitle.setOnClickListener(this);
        mAppBarRightIcon.setOnClickListener(this);
        mAppBarTitleIcon.setOnClickListener(this);
        mAppBarRightText.setOnClickListener(this);
        mAppbarLeftBackIcon.setOnClickListener(this);


        // Without an mtoolbar view, only the support action bar step is skipped, so mAppBar stays
        // null.
        if (mToolbar == null) {
            return;
        }
        setSupportActionBar(mToolbar);
        mAppBar = getSupportActionBar();
    }

    protected abstract int getLayoutId();

    protected void initialize() {
        // Inflation must come first because setupAppBar and initView look up views. Creating the
        // presenter after initView means attach runs against a built view.
        setContentView(getLayoutId());
        getBundle();
        setupAppBar();
        initView();
        ActivityCollector.addActivity(this);
        mPresenter = createPresenter();
        if (mPresenter != null)
            mPresenter.attach((V) this);
        // mPageName is only logged in onResume here.
        mPageName = this.getClass().getSimpleName();

    }

    protected Bundle getBundle() {
        return getIntent().getExtras();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. The screen finishes itself and returns false rather than
        // passing the key on.
        if (keyCode == 4) {
            System.out.println("按下了back键   onKeyDown()");
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.i(TAG, "--->onDestroy");
        // After removal, isExistThisActivity checks stop seeing this instance.
        ActivityCollector.removeActivity(this);
        if (null != mPresenter) {
            mPresenter.detach();
        }
        if (mBaseHandler != null) {
            // Clears queued CALLDROP or 700 messages so none are delivered after destruction.
            mBaseHandler.removeCallbacksAndMessages(null);
            mBaseHandler = null;

        }
        // The static handler is cleared by whichever screen built on this base is destroyed, not
        // only by the screen that set it.
        if (ShortCut.CallDropHandler != null) {
            ShortCut.CallDropHandler.removeCallbacksAndMessages(null);
            ShortCut.CallDropHandler = null;
        }
    }


    protected abstract T createPresenter();

    protected abstract void initView();


    protected void showNoToolbar() {
        // This takes effect only if called before initialize() runs during super.onCreate.
        mToolbarVisible = false;
    }


    protected void showFullScreenIfSupport() {
        // Above API 19, immersive sticky system UI flags are used; otherwise the window falls back
        // to FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT > 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        JLog.i(TAG, "--->onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        JLog.i(TAG, "--->onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.i(TAG, "--->onResume  mPageName=" +mPageName);
        // Pairs with JPushInterface.onPause in onPause.
        JPushInterface.onResume(this);
        Log.i(TAG, "切换到界面，检查是否进入通话界面或者权限弹窗");
        // Every resume re-evaluates call state, so returning to any screen can reopen
        // CallingActivity or show the prompt.
        callenteractivity();
    }


    private void callenteractivity() {
        JLog.i(TAG, "excute callenteractivity()");
        JLog.i(TAG, "ShortCut.DroppedFlag=" + ShortCut.DroppedFlag);
        // If neither call screen is tracked, the method only logs.
        if (ActivityCollector.isExistThisActivity(this, CallingActivity.class) || ActivityCollector.isExistThisActivity(this, CalledActivity.class)) {
            JLog.i(TAG, "now exist call");
            // At API 22 and below, no overlay check is made here and CallingActivity is reopened
            // directly.
            if (Build.VERSION.SDK_INT <= 22) {
                if ((ActivityCollector.isExistThisActivity(getApplicationContext(), CallingActivity.class) && ShortCut.DroppedFlag == 2)) {
                    // Returns early when ShortCut.callingDestory is set or CallingActivity is
                    // already current, so it never relaunches over itself.
                    if (ShortCut.callingDestory || AppManager.isCurrentAct(CallingActivity.class, AppManager.getInstance().getCurrentActivity()))
                        return;
                    JLog.i(TAG, "CallingActivity renew");
                    CallingActivity.toThisActivity(AppManager.getInstance().getCurrentActivity(), null);
                }
            } else {
                /*提示设置权限*/
                if (!Settings.canDrawOverlays(this)) {
                    // showDialog declines when this screen is a call screen, so only other screens
                    // prompt.
                    showDialog(this);
                } else {
                    Log.i(TAG, "callenteractivity 有悬浮窗权限");
                    //存在通话中界面
                    if ((ActivityCollector.isExistThisActivity(getApplicationContext(), CallingActivity.class) && ShortCut.DroppedFlag == 2) && !ShortCut.callingDestory) {
                        if (AppManager.isCurrentAct(CallingActivity.class, AppManager.getInstance().getCurrentActivity()))
                            return;//判断调用toThisActivity的activity是否是CallingActivity
                        JLog.i(TAG, "CallingActivity renew");
                        CallingActivity.toThisActivity(AppManager.getInstance().getCurrentActivity(), null);
                    }
                }
            }
        } else {
            JLog.i(TAG, "now not exist call");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.i(TAG, "--->onPause");
        // Pause counterpart of the JPush call in onResume.
        JPushInterface.onPause(this);
    }
}
