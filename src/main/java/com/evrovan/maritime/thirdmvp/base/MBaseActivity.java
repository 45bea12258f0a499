/*
 * Base for this app's MVP screens. onCreate calls initialize(), which inflates the subclass
 * layout, binds an optional toolbar, runs initView, registers the screen with ActivityCollector,
 * and creates and attaches the presenter. On every resume the screen reports to JPush and
 * MobclickAgent and then runs callenteractivity(). If a CallingActivity or CalledActivity is
 * tracked, that method either brings CallingActivity back to the front or, on API 23+ without
 * overlay permission, shows a dialog that opens the overlay settings page. Call state is read from
 * the static ShortCut fields and from the ActivityCollector and AppManager registries, and
 * onDestroy clears this screen's own handler and the shared ShortCut.CallDropHandler.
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
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.maritime.uitl.ActivityCollector;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.ShortCut;
import com.umeng.analytics.MobclickAgent;

public abstract class MBaseActivity<A extends MBaseActivity, V extends BaseView, T extends BasePresenter<V>>
        extends AppCompatActivity implements View.OnClickListener {
    //是否可以绘制悬浮窗Flag
    public static final int OVERLAY_PERMISSION_REQUEST_CODE = 700;
    /**
     * Message code for the handler below. On receipt, CallingActivity is reopened only if it is
     * tracked and ShortCut.DroppedFlag is 2. The value 700 above serves both as a handler message
     * code and as the request code for the overlay settings page.
     */
    public static final int CALLDROP = 800;
    /**
     * getClass() resolves to the runtime subclass, so each concrete screen logs under its own
     * simple name.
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
     * Read once by setupAppBar during initialize(). It must therefore be cleared through
     * showNoToolbar before initialize() runs.
     */
    private boolean mToolbarVisible = true;


    // 收到挂断电话消息后，回到通话界面
    protected Handler mBaseHandler = new Handler() {

        // The handler has no explicit Looper, so it binds to the thread that constructs the
        // activity. The OVERLAY_PERMISSION_REQUEST_CODE case only logs.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OVERLAY_PERMISSION_REQUEST_CODE:
                    JLog.i(TAG, "handler showDialog 当前界面 :" + AppManager.getInstance().getCurrentActivity());
                    break;
                case CALLDROP:
                    JLog.i(TAG, "mBaseHandler  当前界面 :" + AppManager.getInstance().getCurrentActivity() + "\n收到挂断电话ShortCut.CallDropHandler");
                    // Both conditions must hold. A tracked CallingActivity with any DroppedFlag
                    // other than 2 is left where it is.
                    if ((ActivityCollector.isExistThisActivity(getApplicationContext(), CallingActivity.class) && ShortCut.DroppedFlag == 2)) {
                        CallingActivity.toThisActivity(AppManager.getInstance().getCurrentActivity(), null);
                    }
                    break;
            }
        }
    };

    //提示开启悬浮窗权限的弹窗
    private void showDialog(Activity mActivity) {
        // A null or finishing host cannot show a dialog window, so the prompt is abandoned.
        if (mActivity == null || mActivity.isFinishing()) {
            JLog.e(TAG, "excute showDialog(Activity activity), but activity is null,return");
            return;
        }
        // The prompt is never shown over the call screens themselves, only over other screens
        // while a call screen is tracked.
        if ((mActivity instanceof CallingActivity)) {
            JLog.i(TAG, "activity instanceof CallingActivity");
            return;
        }
        if ((mActivity instanceof CalledActivity)) {
            JLog.i(TAG, "activity instanceof CalledActivity");
            return;
        }
        JLog.i(TAG, "excute showDialog (Activity activity)");

        // The left button, which uses the cancel text, returns the user to whichever call screens
        // are tracked. The right button opens the system overlay settings, and its result comes
        // back through onActivityResult.
        thirdMTwoBtnDialog twoBtnDialog = new thirdMTwoBtnDialog(this, getResources().getString(R.string.canDrawOverlays_title),
                getResources().getString(R.string.canDrawOverlays_content),
                getResources().getString(R.string.clean_records_cancle), "开启", new thirdMTwoBtnDialog.DialogCallback() {
            @Override
            public void onleftEvent() {

                Log.i(TAG, "(A)MBaseActivity" + AppManager.getInstance().getCurrentActivity().toString());
                Log.i(TAG, "(A)MBaseActivity2" + com.evrovan.maritime.thirdmvp.base.MBaseActivity.this.toString());
                // If both call screens are tracked, both are launched in turn, so CalledActivity
                // is started last.
                if (ActivityCollector.isExistThisActivity(getApplicationContext(), CallingActivity.class)) {
                    CallingActivity.toThisActivity(AppManager.getInstance().getCurrentActivity(), null);
                }
                if (ActivityCollector.isExistThisActivity(getApplicationContext(), CalledActivity.class)) {
                    CalledActivity.toThisActivity(AppManager.getInstance().getCurrentActivity(), null);
                }

            }

            @Override
            public void onrightEvent() {
                // The "package:" URI scopes the settings page to this app instead of listing every
                // app.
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
        // If permission is still denied, callenteractivity runs again and re-prompts for as long
        // as a call screen is tracked. The user keeps seeing the prompt until they grant
        // permission or press cancel.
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
        // Compares the class name of the top activity in the first running task with the fully
        // qualified name of cls.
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
        // All setup is delegated to initialize(), so subclasses customise it through its hooks
        // rather than by overriding onCreate.
        super.onCreate(savedInstanceState);
        JLog.i(TAG, "onCreate");
        initialize();
    }

    /**
     * Launches cls with optional extras. FLAG_ACTIVITY_NEW_TASK is always set, whatever the caller
     * passes.
     */
    public void toThisActivity(Class cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    protected void setupAppBar() {
        mToolbar = (Toolbar) findViewById(R.id.mtoolbar);
        // Layouts without an mtoolbar view skip all toolbar setup. Every mAppBar* field then stays
        // null, so subclasses must null-check them.
        if (mToolbar == null) {
            return;
        }
        mAllToolbarlayout = findViewById(R.id.toolbarlayout);
        // In hidden mode the whole toolbarlayout is gone and the title and icon views are never
        // bound.
        if (!mToolbarVisible) {
            mAllToolbarlayout.setVisibility(View.GONE);
            return;
        }
        mAppBarTitle = (TextView) findViewById(R.id.main_title);
        mAppBarRightIcon = (ImageView) findViewById(R.id.right_icon);
        mAppBarTitleIcon = (ImageView) findViewById(R.id.main_title_iv);
        mAppBarRightText = (TextView) findViewById(R.id.right_text);
        // The red icon is bound but gets no click listener, unlike the other five views.
        mAppBarRedIcon = (ImageView) findViewById(R.id.deliver_red_icon);
        mAppbarLeftBackIcon = (ImageView) findViewById(R.id.left_back_icon);

        // The clicks go to this activity's onClick. That method is not defined in this abstract
        // class, so each concrete subclass supplies it.
        mAppBarTitle.setOnClickListener(this);
        mAppBarRightIcon.setOnClickListener(this);
        mAppBarTitleIcon.setOnClickListener(this);
        mAppBarRightText.setOnClickListener(this);
        mAppbarLeftBackIcon.setOnClickListener(this);


        setSupportActionBar(mToolbar);
        mAppBar = getSupportActionBar();
    }

    protected abstract int getLayoutId();

    protected void initialize() {
        // Views must be inflated before setupAppBar and initView look them up. The presenter is
        // created and attached only after initView, so subclass views already exist when attach
        // runs.
        setContentView(getLayoutId());
        // The return value is discarded here; subclasses read their extras by calling or
        // overriding getBundle.
        getBundle();
        setupAppBar();
        initView();
        ActivityCollector.addActivity(this);
        mPresenter = createPresenter();
        // Unchecked cast: the concrete subclass must implement V. If createPresenter returns null,
        // no attach happens and onDestroy skips detach.
        if (mPresenter != null)
            mPresenter.attach((V) this);
        //友盟页面统计
        mPageName = this.getClass().getSimpleName();
    }

    protected Bundle getBundle() {
        return getIntent().getExtras();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. The screen finishes directly and returns false instead of
        // passing the key to the default handling.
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
        // Unregistering here means later isExistThisActivity checks no longer count this instance.
        ActivityCollector.removeActivity(this);
        if (null != mPresenter) {
            mPresenter.detach();
        }
        if (mBaseHandler != null) {
            // Pending CALLDROP or overlay messages are dropped so they cannot run after
            // destruction.
            mBaseHandler.removeCallbacksAndMessages(null);
            mBaseHandler = null;

        }
        // CallDropHandler is static and shared. Destroying any screen built on this base clears
        // it, whichever screen installed it.
        if (ShortCut.CallDropHandler != null) {
            ShortCut.CallDropHandler.removeCallbacksAndMessages(null);
            ShortCut.CallDropHandler = null;
        }
    }


    protected abstract T createPresenter();

    protected abstract void initView();


    protected void showNoToolbar() {
        // Subclasses call this before super.onCreate so that setupAppBar sees the flag when
        // initialize() runs.
        mToolbarVisible = false;
    }


    protected void showFullScreenIfSupport() {
        // Above API 19, immersive sticky flags hide the status and navigation bars; older versions
        // fall back to the window's FLAG_FULLSCREEN.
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
        JLog.i(TAG, "--->onResume  mPageName=" + mPageName);
        // These JPush and MobclickAgent resume calls are paired with the pause calls in onPause.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);//友盟统计
        MobclickAgent.onPageStart(mPageName);
        Log.i(TAG, "切换到界面，检查是否进入通话界面或者权限弹窗");
        // Every return to any screen re-checks call state, so a tracked call screen is restored or
        // the permission prompt reappears.
        callenteractivity();
    }


    private void callenteractivity() {
        JLog.i(TAG, "excute callenteractivity()");
        JLog.i(TAG, "ShortCut.DroppedFlag=" + ShortCut.DroppedFlag);
        // When neither call screen is tracked, the method only logs.
        if (ActivityCollector.isExistThisActivity(this, CallingActivity.class) || ActivityCollector.isExistThisActivity(this, CalledActivity.class)) {
            JLog.i(TAG, "now exist call");
            // Up to API 22 there is no runtime overlay check here; CallingActivity is reopened
            // directly when DroppedFlag is 2.
            if (Build.VERSION.SDK_INT <= 22) {
                if ((ActivityCollector.isExistThisActivity(getApplicationContext(), CallingActivity.class) && ShortCut.DroppedFlag == 2)) {
                    // This skips when ShortCut.callingDestory is set, or when CallingActivity is
                    // already current, so a resume of CallingActivity does not relaunch itself.
                    if (ShortCut.callingDestory || AppManager.isCurrentAct(CallingActivity.class, AppManager.getInstance().getCurrentActivity()))
                        return;
                    JLog.i(TAG, "CallingActivity renew");
                    CallingActivity.toThisActivity(AppManager.getInstance().getCurrentActivity(), null);
                }
            } else {
                /*提示设置权限*/
                if (!Settings.canDrawOverlays(this)) {
                    // showDialog returns early when this screen is a call screen, so the prompt
                    // appears only on other screens.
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
        // These are the pause counterparts of the JPush and MobclickAgent calls in onResume, keyed
        // by the same mPageName.
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);//友盟统计
        MobclickAgent.onPageEnd(mPageName);

    }
}
