/*
 * Verification-code login screen: it shows the account passed in the "account" extra, asks the
 * presenter to send a code, and submits the typed code together with that account. The presenter
 * answers through the view methods. countDown starts a Handler loop that posts itself again every
 * second, which locks the "get code" button for 60 seconds. onCreate registers a weak reference
 * with AppManager so that a successful login can close every tracked screen; the back key removes
 * that reference, and onDestroy drops any pending countdown messages.
 */
package com.evrovan.maritime.thirdmvp.login.loginbyvfcauth;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.MBaseActivity;
import com.evrovan.maritime.thirdmvp.login.loginbyaliauth.SecurityLoginActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.ui.ThirdMProgressDialog;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.NetCodeShowUtil;
import com.evrovan.maritime.uitl.PermissionUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 验证码登录
 */
public class NormalLoginActivity extends MBaseActivity implements NormalLoginContract.View {

    /**
     * Created in onCreate before it is registered, and the same reference object is handed to
     * AppManager on back, so both calls identify this screen by one object.
     */
    private WeakReference<Activity> weakReference;

    /**
     * 验证码最大超时时长(单位秒)
     */
    private int timeoutlen = 60;
    /**
     * 　消息用以更新倒计时
     */
    private int UPDATE_TIME = 0;

    /**
     * Read from the "account" extra in initView. It stays null when no extras arrive, and is then
     * passed to the presenter unchanged for both code requests and login.
     */
    private String phoneNumber;
    /**
     * 登录号码
     */
    private TextView tvLoginNumber;
    /**
     * 验证码
     */
    private EditText etVfc;

    /**
     * 获取验证码
     */
    private TextView tvGetVfc;
    /**
     * 登录
     */
    private TextView btnLogin;
    /**
     * 切换到构建密码登录
     */
    private TextView tvUseSecurityLogin;

    /**
     * Only set as a side effect of createPresenter; onClick checks it for null before every call,
     * so clicks before that point do nothing.
     */
    private NormalLoginPresenter normalLoginPresenter;

    /**
     * 该handler更新界面，涉及到获取验证码的倒计时和显示
     */
    private Handler handler = new Handler() {
        // The Handler was created without an explicit Looper during activity construction, so it
        // is bound to the main thread and these view changes run there, even though countDown
        // posts the first message from a worker thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_TIME) {
                // The counter drops before it is shown, so the first tick after countDown shows
                // "59s". The sixtieth tick reaches 0 and ends the loop.
                timeoutlen--;
                tvGetVfc.setBackground(null);
                tvGetVfc.setTextColor(getResources().getColor(R.color.contact_quicksidebar));
                tvGetVfc.setPadding(ShortCut.dp2px(NormalLoginActivity.this, 11), 0, ShortCut.dp2px(NormalLoginActivity.this, 11), 0);
                tvGetVfc.setText(timeoutlen + "s");
                // While time remains, the button stays disabled so a second code request cannot
                // start another chain of messages. At zero the else branch enables it again and
                // replaces "0s" with the retry text.
                if (timeoutlen > 0) {
                    // 每隔1s发一次handler，直到剩余时长为0
                    tvGetVfc.setEnabled(false);
                    // Posting the next message only from here keeps at most one message pending
                    // per chain, giving one tick per second.
                    handler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                } else {
                    //修改控件样式
                    tvGetVfc.setTextColor(getResources().getColor(R.color.contact_quicksidebar));
                    tvGetVfc.setEnabled(true);
                    // The padding shrinks from 11dp back to 5dp for the longer retry label,
                    // undoing the countdown padding set above.
                    tvGetVfc.setPadding(ShortCut.dp2px(NormalLoginActivity.this, 5), 0, ShortCut.dp2px(NormalLoginActivity.this, 5), 0);
                    tvGetVfc.setText("重新获取");
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 跳转到此activity
     */
    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NormalLoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到此activity 重新起一个新任务栈 ActivityFlag
     */
    public static void toThisNewActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NormalLoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity Context, such
        // as a service or the application, which Android refuses without this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 返回资源id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_vfcauthlogin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before AppManager.addActivity below and before onKeyDown, which passes the
        // same reference to finishActivity.
        weakReference = new WeakReference<Activity>(this);
        // Runtime permission requests exist only from API 23. On older devices the manifest grants
        // location at install, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasLocation(this)) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
            }
        }
        AppManager.addActivity(weakReference);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));
        // Null when the screen was started through the static helpers with a null bundle;
        // phoneNumber then stays null.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            phoneNumber = extras.getString("account");
            JLog.d(TAG, "account:" + phoneNumber);
        }
        tvLoginNumber = (TextView) findViewById(R.id.tv_login_number);
        etVfc = (EditText) findViewById(R.id.et_verification_code);
        tvGetVfc = (TextView) findViewById(R.id.tv_verification_code);
        btnLogin = (TextView) findViewById(R.id.btn_login);
        tvUseSecurityLogin = (TextView) findViewById(R.id.tv_use_security_login);
        tvGetVfc.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvUseSecurityLogin.setOnClickListener(this);
        // INVISIBLE, rather than GONE, keeps the number's space in the layout, so the other views
        // do not shift when no account was passed.
        if (!TextUtils.isEmpty(phoneNumber)) {
            tvLoginNumber.setText(phoneNumber);
        } else {
            tvLoginNumber.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // The assignment both stores the presenter for onClick and returns it to the base class.
        return normalLoginPresenter = new NormalLoginPresenter(this);
    }

    /*
     * 控件的点击事件
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verification_code:
                if (normalLoginPresenter != null) {
                    normalLoginPresenter.getvfcCode(phoneNumber);
                }
                break;
            case R.id.btn_login:
                if (normalLoginPresenter != null) {
                    // The code is trimmed by getVfcCode; its format is checked in the presenter,
                    // which shows a toast instead of logging in when the check fails.
                    normalLoginPresenter.loginService(getVfcCode(), phoneNumber);
                }
                break;
            case R.id.tv_use_security_login:
                //构建密码登录
                SecurityLoginActivity.toThisActivity(this, null);
                break;
        }
    }

    @Override
    public void toSecurityRegistor() {
    }

    /**
     * 通用提示
     */
    @Override
    public void toastHint(String toastHint) {
        // Null or empty hints are dropped. The application context keeps the toast independent of
        // this screen finishing.
        if (!TextUtils.isEmpty(toastHint)) {
            ToastUtil.show(getApplicationContext(), toastHint);
        }
    }

    @Override
    public void toMainActivity(Bundle bundle) {
        MainActivity.toThisActivity(this, bundle);
        JLog.d(TAG, "NormalLoginActivity------>toMainActivity");
        // finishAllActivity should close this screen too, since onCreate registered it. If it is
        // still not finishing afterwards, it is finished directly so it does not stay behind
        // MainActivity.
        AppManager.finishAllActivity();
        if (!isFinishing()) {
            // AppManager 未能结束当前页面
            finish();
            JLog.i(TAG, "AppManager finishActivity is exception");
        }
    }

    @Override
    public void showFailReason(int i, String s) {
        // Codes 20000147, 20000148 and 20000149 get a one-button dialog showing the server text,
        // with a callback that does nothing, and only when that text is non-empty. Every other
        // code goes to NetCodeShowUtil with the text, which may be null.
        if (20000148 == i || 20000147 == i) {
            if (!TextUtils.isEmpty(s)) {
                new thirdMOneBtnDialog(
                        NormalLoginActivity.this,
                        getResources().getString(R.string.third_dialog_title),
                        String.valueOf(s),
                        getResources().getString(R.string.clean_records_confirm),
                        new com.evrovan.maritime.ui.thirdMOneBtnDialog.DialogCallback() {
                            @Override
                            public void onEvent() {
                            }
                        }).show();
            }
        } else if (20000149 == i) {
            if (!TextUtils.isEmpty(s)) {
                new thirdMOneBtnDialog(
                        NormalLoginActivity.this,
                        getResources().getString(R.string.third_dialog_title),
                        String.valueOf(s),
                        getResources().getString(R.string.clean_records_confirm),
                        new com.evrovan.maritime.ui.thirdMOneBtnDialog.DialogCallback() {
                            @Override
                            public void onEvent() {
                            }
                        }).show();
            }
        } else {
            NetCodeShowUtil.showAndNeJumpThirdDialog(NormalLoginActivity.this, i, null, s);
        }

    }

    /**
     * 加载中的弹窗
     */
    @Override
    public void showProgressDialog(boolean state, String toastHint) {
        if (state) {
            // The progress dialog is shown with the hint text and the named animation asset; the
            // false branch cancels it without using the hint.
            ThirdMProgressDialog.show(this, toastHint, "loading_whitebig_lot.json");
        } else {
            ThirdMProgressDialog.cancle();
        }
    }

    /**
     * 验证码发送成功---->倒计时器
     */
    @Override
    public void countDown() {
        // Reset to 60 on every successful code request, so a new code always restarts the full
        // countdown.
        timeoutlen = 60;
        // The worker thread only schedules the first message. The tick itself runs on the
        // handler's thread one second later.
        new Thread() {
            public void run() {
                super.run();
                handler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                JLog.d(TAG, "同步后数据");
            }
        }.start();
    }

    /**
     * 获取输入的验证码
     */
    @Override
    public String getVfcCode() {
        return etVfc.getText().toString().trim();
    }

    /**
     * 开启沉浸模式，隐藏toolbar
     */
    @Override
    protected void setupAppBar() {
        // The toolbar is hidden before the base setup runs.
        showNoToolbar();
        super.setupAppBar();
    }

    //keycode 就是当前的键码编号，KeyEvent 封装了手机的事件。
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断按下返回键，keyCode==KeyEvent.KEYCODE_BACK 是否捕捉到返回键，点击则finish
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            // Back removes this screen's reference from AppManager first, then the default back
            // handling goes ahead, so finishAllActivity will not handle it later.
            AppManager.finishActivity(weakReference);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages stops a pending tick from touching destroyed views
        // and ends the countdown chain; the field is then nulled.
        if (handler != null) {
            //解决内存泄漏
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "
                + TAG + " onDestroy");
    }

}
