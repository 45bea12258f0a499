/*
 * Runs the screen that registers a phone number by SMS verification code: it takes the number from
 * the launch extras and hands button presses to NormalRegisterPresenter. The presenter calls back
 * through the View contract to show progress, toasts, failure dialogs, start the resend countdown,
 * or open the main screen. The countdown state lives in timeoutlen and is driven only by handler
 * messages on the main thread. The activity registers itself with AppManager when created, so that
 * AppManager can later finish it along with other screens.
 */
package com.evrovan.maritime.thirdmvp.register.registerbyvfcauth;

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
import com.evrovan.maritime.thirdmvp.register.registerbyaliauth.SecurityRegisterActivity;
import com.evrovan.maritime.ui.ThirdMProgressDialog;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.NetCodeShowUtil;
import com.evrovan.maritime.uitl.PermissionUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;

import java.lang.ref.WeakReference;

public class NormalRegisterActivity extends MBaseActivity implements NormalRegisterContract.View {

    /**
     * Any extras are forwarded unchanged; initView reads the number from the "account" key.
     */
    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NormalRegisterActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Same as toThisActivity but adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the
     * context is not an Activity.
     */
    public static void toThisNewActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NormalRegisterActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private TextView tvRegisterNumber;
    private EditText etVfc;
    private TextView tvGetVfc;
    private TextView btnRegister;
    private TextView tvUseSecurityRegister;

    /**
     * Seconds left before the code can be requested again; countDown resets it to 60 and each
     * handler tick lowers it by one.
     */
    private int timeoutlen = 60;
    private String phoneNumber;
    private NormalRegisterPresenter normalRegisterPresenter;
    /**
     * A weak reference, so AppManager's list does not keep a destroyed activity alive; the same
     * reference is passed back on the back key.
     */
    private WeakReference<Activity> activityWeakReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityWeakReference = new WeakReference<Activity>(this);
        // Location is only requested at runtime from API 23 on, and only when it is not already
        // granted, using request code 1001.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtils.hasLocation(this)) {
                String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
                this.requestPermissions(permissions, 1001);
            }
        }
        AppManager.addActivity(activityWeakReference);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(NormalRegisterActivity.this, getResources().getColor(R.color.white));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // May be null if the caller passed no "account"; the null value is still passed to the
            // presenter on both buttons.
            phoneNumber = bundle.getString("account");
            JLog.d(TAG, "account" + ":" + phoneNumber);
        }
        tvRegisterNumber = findViewById(R.id.tv_register_number);
        etVfc = findViewById(R.id.et_verification_code);
        tvGetVfc = findViewById(R.id.tv_verification_code);
        btnRegister = findViewById(R.id.btn_register);
        tvUseSecurityRegister = findViewById(R.id.tv_use_security_register);
        tvGetVfc.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvUseSecurityRegister.setOnClickListener(this);

        if (!TextUtils.isEmpty(phoneNumber)) {
            tvRegisterNumber.setText(phoneNumber);
        } else {
            tvRegisterNumber.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // A typed reference is kept so onClick can call the contract methods without casting the
        // BasePresenter.
        normalRegisterPresenter = new NormalRegisterPresenter(this);
        return normalRegisterPresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_vfcauthregister;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                if (normalRegisterPresenter != null) {
                    // Sends the trimmed code from getVfcCode together with the number from the
                    // extras.
                    normalRegisterPresenter.startRegister(getVfcCode(), phoneNumber);
                }
                break;
            case R.id.tv_login:
                Intent intent = new Intent(this, SecurityLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_use_security_register:
                Intent intent2 = new Intent(this, SecurityRegisterActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_verification_code:
                if (normalRegisterPresenter != null) {
                    normalRegisterPresenter.getvfcCode(phoneNumber);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void toMainActivity(Bundle bundle) {
        MainActivity.toThisActivity(this, bundle);
        JLog.d(TAG, "NormalRegisterActivity" + "------>" + "toMainActivity");
        AppManager.finishAllActivity();
        if (!isFinishing()) {
            finish();
            JLog.i(TAG, "AppManager finishActivity is exception");
        }
    }

    @Override
    public String getVfcCode() {
        // Trimmed, so an all-space entry reaches the presenter as an empty string.
        return etVfc.getText().toString().trim();
    }

    @Override
    public void showFailReason(int netcode) {
        // Three codes clear app data through AppManager. Code 20000112 opens a two-button dialog
        // whose right button opens SecurityLoginActivity with the number prefilled. Every other
        // code is shown by NetCodeShowUtil.
        if (20000148 == netcode || 20000147 == netcode || 20000149 == netcode) {
            AppManager.cleanData(getApplicationContext());
        } else if (20000112 == netcode) {
            new thirdMTwoBtnDialog(this,
                    getResources().getString(R.string.third_dialog_title),
                    "号码已注册" + "(" + netcode + ")",
                    "取消",
                    "前往登录",
                    new thirdMTwoBtnDialog.DialogCallback() {
                        @Override
                        public void onrightEvent() {
                            Bundle bundle = new Bundle();
                            bundle.putString("account", phoneNumber);
                            SecurityLoginActivity.toThisActivity(NormalRegisterActivity.this, bundle);

                        }

                        @Override
                        public void onleftEvent() {


                        }
                    }
            ).show();
        } else {
            NetCodeShowUtil.showAndNeJumpThirdDialog(this, netcode, null, null);
        }
    }

    @Override
    public void showProgressDialog(boolean flag, String msg) {
        if (flag) {
            // The third argument names the animation asset the progress dialog plays.
            ThirdMProgressDialog.show(this, msg, "loading_whitebig_lot.json");
        } else {
            ThirdMProgressDialog.cancle();
        }
    }

    @Override
    public void countDown() {
        // The value is reset before the first tick. The background thread only posts a delayed
        // message, so all view changes happen in handleMessage on the main thread.
        timeoutlen = 60;
        new Thread() {
            @Override
            public void run() {
                super.run();
                handler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                JLog.d(TAG, "同步后数据");
            }
        }.start();
    }

    @Override
    public void toastHint(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(getApplicationContext(), msg);
        }
    }

    @Override
    protected void setupAppBar() {
        showNoToolbar();
        super.setupAppBar();
    }

    /**
     * The what value that marks a countdown tick; handleMessage ignores any other value.
     */
    private int UPDATE_TIME = 0x000;
    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to the main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_TIME) {
                // Each tick first decrements, then shows the new value. After countDown, the first
                // tick shows "59s" about one second later.
                timeoutlen--;
                tvGetVfc.setBackground(null);
                tvGetVfc.setTextColor(getResources().getColor(R.color.contact_quicksidebar));
                tvGetVfc.setPadding(ShortCut.dp2px(NormalRegisterActivity.this, 11), 0, ShortCut.dp2px(NormalRegisterActivity.this, 11), 0);
                tvGetVfc.setText(timeoutlen + "s");

                // While time remains, the button stays disabled and the next tick is queued. When
                // the value reaches 0, after 60 ticks, the button is re-enabled and restyled and
                // no further message is posted, which ends the chain.
                if (timeoutlen > 0) {
                    tvGetVfc.setEnabled(false);
                    handler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                } else {
                    tvGetVfc.setTextColor(getResources().getColor(R.color.contact_quicksidebar));
                    tvGetVfc.setBackground(getResources().getDrawable(R.drawable.register_code_btn_bg));
                    tvGetVfc.setEnabled(true);
                    tvGetVfc.setPadding(ShortCut.dp2px(NormalRegisterActivity.this, 5), 0, ShortCut.dp2px(NormalRegisterActivity.this, 5), 0);
                    tvGetVfc.setText("重新获取");
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断是否为返回键被触发
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            // This activity is removed from AppManager before the default back handling finishes
            // it.
            AppManager.finishActivity(activityWeakReference);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping queued ticks stops the countdown from touching views after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onDestroy");
    }
}
