/*
 * Drives the one-tap phone login screen. It takes a phone number and gets the runtime permissions
 * it needs, then hands the number to a presenter. It turns the presenter's callbacks into dialogs,
 * toasts, navigation or a delayed retry. The failure and retry callbacks (showFailReason,
 * showAliFailReason, startSendMessage) do not draw anything themselves: they store their data in
 * fields and post a message to one Handler, whose arg1 picks the action (0 to 2 for cloud-auth
 * failures, 3 for server failures, 4 for a retry tick). Those fields are error, reason,
 * phoneNumber, failError, description, aliFailureHint and isClick, and they must be set before the
 * message is sent because the handler reads them later. sendMsgCount is reset by each failure
 * callback and each progress-dialog change, and it caps polling at three ticks.
 */
package com.evrovan.maritime.thirdmvp.login.loginbyaliauth;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.MBaseActivity;
import com.evrovan.maritime.thirdmvp.faqfeed.FaqFeedActivity;
import com.evrovan.maritime.thirdmvp.login.loginbyvfcauth.NormalLoginActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.register.registerbyaliauth.SecurityRegisterActivity;
import com.evrovan.maritime.ui.ThirdMProgressDialog;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.maritime.ui.thirdSecuritLoginDialog;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.ArraysUtils;
import com.evrovan.maritime.uitl.NetCodeShowUtil;
import com.evrovan.maritime.uitl.PermissionUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 通过阿里云一键登录
 */
public class SecurityLoginActivity extends MBaseActivity implements SecurityLoginContract.View {

    /**
     * Recreated on every displayBottomLayout call, so dismissBottomLayout only closes the most
     * recent instance.
     */
    private thirdSecuritLoginDialog thirdSecuritLoginDialog;

    private TextView btnSecurityLogin;//登录
    private EditText etPhoneNumber;//输入手机号
    private TextView tvSecurityLoginFailure;//登录失败

    private TextView tvRegister;

    private LinearLayout llInputNumber;
    private LinearLayout llNotRegistered;
    private SecurityLoginPresenter securityLoginPresenter;

    /**
     * The same reference object is registered in onCreate and passed to AppManager.finishActivity
     * on back, so AppManager always receives the identical instance.
     */
    private WeakReference<Activity> activityWeakReference;

    private String faqUrl;
    /**
     * Retry ticks handled since the last reset; handler case 4 gives up on the third.
     */
    private int sendMsgCount = 0;


    private String inputNumber;//输入手机号

    private String error;//阿里云返回错误码
    private String description;//阿里云返回错误信息
    private String reason;//阿里云返回错误原因
    /**
     * Integer code from showFailReason, compared in handler case 3 against three server codes.
     */
    private int failError;//阿里云返回错误码
    private String phoneNumber;//输入手机号


    /**
     * Text shown in the failure dialog; showAliFailReason and handler case 2 overwrite it before
     * each display.
     */
    private String aliFailureHint;//阿里登录失败提示

    /**
     * Value last given to checkAuthResult, handed to every failure dialog built in
     * displayBottomLayout.
     */
    private boolean vfcAuth;
    private String TAG = SecurityLoginActivity.class.getSimpleName();

    /**
     * Starts this screen from an existing context; extras are attached only when a bundle is
     * given.
     */
    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SecurityLoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Same as toThisActivity but adds FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the
     * context is not an activity, such as an application or service context.
     */
    public static void toThisNewActivity(Context context, Bundle bundle){
        Intent intent = new Intent(context,SecurityLoginActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers the weak reference with AppManager, asks for coarse location on API 23 and up
        // when missing, then starts the presenter; start runs only if createPresenter has already
        // set the field.
        super.onCreate(savedInstanceState);
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onCreate");

        activityWeakReference = new WeakReference<Activity>(this);
        AppManager.addActivity(activityWeakReference);
        // Request code 1001 has no branch in onRequestPermissionsResult, so granting or denying
        // location here never triggers a login.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasLocation(this)) {
                //申请 ACCESS_COARSE_LOCATION permission，requestCode为1001
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
            }
        }
        initSDKPushParam();
        if (securityLoginPresenter != null) {
            securityLoginPresenter.start();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_aliauthlogin;
    }

    /**
     * Binds views and listeners, then prefills the phone field. The saved last-login number is
     * applied after the bundle's "account" value, so when both exist the saved number wins:
     * account A followed by saved B leaves B in the field.
     */
    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));
        etPhoneNumber = (EditText) findViewById(R.id.et_number);
        btnSecurityLogin = (TextView) findViewById(R.id.tv_security_login);
        tvSecurityLoginFailure = (TextView) findViewById(R.id.tv_security_login_failure);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        llInputNumber = (LinearLayout) findViewById(R.id.ll_input_number);
        llNotRegistered = (LinearLayout) findViewById(R.id.ll_not_registered);
        // setFlags replaces all existing paint flags with just underline and anti-alias.
        tvSecurityLoginFailure.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        btnSecurityLogin.setOnClickListener(this);
        tvSecurityLoginFailure.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        // Default hint until a failure path chooses its own text.
        aliFailureHint = getString(R.string.login_failure_instruction);

        /*判断VFC跳转过来手机号是否不为空*/
        if (getBundle() != null && getBundle().getString("account") != null) {
            etPhoneNumber.setText(getBundle().getString("account"));//设置用户账号
            JLog.i(TAG, "- - - - - - - - - - - - - - - - - - - - - getBundle() account" + getBundle().getString("account"));
        }


        /**
         * 显示上一次登录手机号
         */
        if (!TextUtils.isEmpty(SharedPrefUtil.getUserNumber(this))) {
            etPhoneNumber.setText(SharedPrefUtil.getUserNumber(this));
        }
    }


    @Override
    protected BasePresenter createPresenter() {
        // Keeps a typed reference so view code can call startLogin, retryAliAuthState and
        // aliErrorUpload without casting.
        securityLoginPresenter = new SecurityLoginPresenter(this);
        return securityLoginPresenter;
    }


    /**
     * Passed to the dialog with the hint; showAliFailReason's list and 4000000 paths set it true,
     * and the three specific codes in handler case 2 set it false.
     */
    private boolean isClick = false;

    //显示一键登录错误提示
    private void displayBottomLayout() {
        // Builds a new dialog from the current aliFailureHint, vfcAuth and isClick, so those must
        // be set first. The span callback opens the FAQ page; the switch callback opens code login
        // prefilled with phoneNumber, the number recorded by the last showAliFailReason.
        JLog.i(TAG, "displayBottomLayout__展示底部布局");
        thirdSecuritLoginDialog = new thirdSecuritLoginDialog(this, aliFailureHint, vfcAuth,
                isClick, new thirdSecuritLoginDialog.DialogCallback() {
            @Override
            public void onEvent() {
            }

            @Override
            public void onClickableSpanEvent() {
                //跳转问题反馈界面
                toFaqActivity();
            }

            @Override
            public void onSwitchvfcEvent() {
                //切换到VFC登录
                Bundle bundle = new Bundle();
                bundle.putString("account", phoneNumber);
                JLog.i(TAG, "NormalLoginActivity___switch--->" + phoneNumber);
                NormalLoginActivity.toThisActivity(SecurityLoginActivity.this, bundle);
            }
        });
        thirdSecuritLoginDialog.show();
    }


    //隐藏底部布局
    private void dismissBottomLayout() {
        // Must follow a displayBottomLayout call, since the dialog field is null until then.
        JLog.i(TAG, "dismissBottomLayout__隐藏底部布局");
        thirdSecuritLoginDialog.dismiss();
    }


    @Override
    public void onClick(View v) {
        // A login click trims the field and ignores an empty result; otherwise the number stays in
        // inputNumber, which securitylogin and the permission callbacks later send.
        switch (v.getId()) {
            case R.id.tv_security_login:
                /**
                 * 如果电话号码为空，直接返回不去判断权限
                 * 确保一键登录时，输入号码不为null
                 */
                inputNumber = etPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(inputNumber)) {
                    return;
                }
                /**
                 * 测试号码不判断权限，直接走一键登录流程
                 */
                if (inputNumber.equals("13900000000")) {
                    Log.i(TAG, "点击登录，号码为测试号码13900000000，不判断权限直接执行登录");
                    securitylogin();
                } else {
                    requestPermission();
                }
                break;

            case R.id.tv_security_login_failure:
                //一键登录失败通过此跳转问题反馈界面
                toFaqActivity();
                break;

            case R.id.tv_register:
                Intent intent = new Intent(this, SecurityRegisterActivity.class);
                startActivity(intent);
                break;
        }
    }


    //一键登录流程开启
    private void securitylogin() {
        // Sends the number saved by the last login click; permission results also arrive here, so
        // inputNumber must already hold that value.
        if (securityLoginPresenter != null) {
            securityLoginPresenter.startLogin(inputNumber);
        }
    }


    private void initSDKPushParam() {
    }

    //跳转到主页
    @Override
    public void toMainActivity(Bundle bundle) {
        // Starts the main screen first, then asks AppManager to finish all registered activities;
        // the isFinishing check finishes this one only if that call did not already do so.
        MainActivity.toThisActivity(this, bundle);
        JLog.d(TAG, "SecurityLoginActivity------>toMainActivity");
        AppManager.finishAllActivity();
        if (!this.isFinishing()) {
            this.finish();
            JLog.i(TAG, "AppManager finishActivity is exception");
        }
    }


    //Toast提示
    @Override
    public void toastHint(String msg) {
        // Null or empty messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(getApplicationContext(), msg);
        }
    }

    //判断是否需要显示VFC登录
    @Override
    public void checkAuthResult(boolean result) {
        vfcAuth = result;
    }


    //显示登录失败
    @Override
    public void showFailReason(int errorType, String description) {
        // Records the integer code and text, resets the retry counter and posts arg1 = 3; the
        // handler was created on the main thread, so the dialog work runs there.
        failError = errorType;
        this.description = description;
        sendMsgCount = 0;
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.arg1 = 3;
            handler.sendMessage(msg);
        }
    }

    //阿里云登录失败
    @Override
    public void showAliFailReason(String inputnumber, String errorType, String description) {
        // Sorts a cloud-auth code string into a handler message: any code in
        // useBottomLayoutFailure posts 0, 4000000 posts 1, and anything else posts 2. For example
        // "4000003" is neither, so it posts 2, where case 2 builds its own hint. An empty
        // description keeps the previous reason.
        JLog.d(TAG, "showAliFailReason=" + errorType);
        error = errorType;
        phoneNumber = inputnumber;//获得输入号码
        if (!TextUtils.isEmpty(description)) {
            this.reason = description;
        }
        sendMsgCount = 0;
        if (ArraysUtils.isContain(useBottomLayoutFailure, errorType)) {
            JLog.d(TAG, "showAliFailReason=在");
            if (String.valueOf(4000002).equals(errorType)) {
                isClick = true;
                aliFailureHint = getString(R.string.login_failure_instruction);
            } else {
                isClick = true;
                aliFailureHint = getString(R.string.login_failure_instruction);
            }
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }
        } else if (String.valueOf(4000000).equals(errorType)) {
            isClick = true;
            aliFailureHint = getString(R.string.login_failure_instruction);
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }
        } else {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.arg1 = 2;
                handler.sendMessage(msg);
            }
        }
    }

    //出现以下错误码显示底部布局
    public String[] useBottomLayoutFailure =
            {String.valueOf(1000003),
                    String.valueOf(4000001),
                    String.valueOf(4000002),
                    String.valueOf(4000004),
                    String.valueOf(4000006),
                    String.valueOf(4000008)};

    /**
     * 按消息类型显示底部布局、登录失败提示或继续轮询阿里云
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JLog.i(TAG, "收到消息" + msg.arg1);
            // Cases 0 to 3 first report the failure through aliErrorUpload, then show it; arg1
            // values outside 0 to 4 are ignored.
            switch (msg.arg1) {
                //显示底部布局
                case 0:
                    if (securityLoginPresenter != null) {
                        JLog.i(TAG, "aliErrorUpload=" + error);
                        securityLoginPresenter.aliErrorUpload(phoneNumber, error, reason);
                    }
                    displayBottomLayout();
                    break;
                //无网络或移动网络不支持：申请电话权限或显示底部布局
                case 1:
                    if (securityLoginPresenter != null) {
                        JLog.i(TAG, "aliErrorUpload=" + error);
                        securityLoginPresenter.aliErrorUpload(phoneNumber, error, reason);
                    }
                    // Below API 23, or when phone state is already held, the dialog is shown
                    // directly. Otherwise the 1002 result calls securitylogin again.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                            || PermissionUtils.hasReadPhoneState(SecurityLoginActivity.this)) {
                        displayBottomLayout();
                    } else {
                        SecurityLoginActivity.this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1002);
                    }
                    break;
                //显示登录失败
                case 2:
                    if (securityLoginPresenter != null) {
                        JLog.i(TAG, "aliErrorUpload=" + error);
                        securityLoginPresenter.aliErrorUpload(phoneNumber, error, reason);
                    }
                    // Three codes get a local hint with the code appended, e.g. 4000005 yields the
                    // frequent-operation text followed by "(4000005)", shown in a dialog with
                    // isClick false.
                    if (String.valueOf(4000003).equals(error)) {
                        aliFailureHint = getString(R.string.inner_error_hint) + "(" + String.valueOf(4000003) + ")";
                        isClick = false;
                        displayBottomLayout();
                    }else if (String.valueOf(4000007).equals(error)){
                        aliFailureHint = getString(R.string.inner_error_hint_repeat) + "(" + String.valueOf(4000007) + ")";
                        isClick = false;
                        displayBottomLayout();
                    }else if (String.valueOf(4000005).equals(error)){
                        aliFailureHint = getString(R.string.operation_frequent) + "(" + String.valueOf(4000005) + ")";
                        isClick = false;
                        displayBottomLayout();
                    }else{
                        // Other codes go to the shared code dialog; Integer.parseInt needs error
                        // to be a numeric string and throws NumberFormatException otherwise.
                        NetCodeShowUtil.showAndNeJumpThirdDialog
                                (SecurityLoginActivity.this, Integer.parseInt(error), null, reason);
                    }
                    break;
                //显示登录失败
                case 3:
                    if (securityLoginPresenter != null) {
                        JLog.i(TAG, "aliErrorUpload=" + failError);
                        securityLoginPresenter.aliErrorUpload(phoneNumber, String.valueOf(failError), reason);
                    }
                    // These three server codes show the server's description in a one-button
                    // dialog with no action, or nothing when it is empty; the return has the same
                    // effect as the break.
                    if (20000148 == failError || 20000147 == failError ||
                            20000149 == failError) {
                        if (!TextUtils.isEmpty(description)) {
                            new thirdMOneBtnDialog(SecurityLoginActivity.this, getResources().getString(R.string.third_dialog_title),
                                    String.valueOf(description),
                                    getResources().getString(R.string.clean_records_confirm),
                                    new thirdMOneBtnDialog.DialogCallback() {
                                        @Override
                                        public void onEvent() {

                                        }
                                    }).show();
                        }
                        return;
                    } else {
                        // All other server codes use the shared code dialog with the server
                        // description.
                        NetCodeShowUtil.showAndNeJumpThirdDialog
                                (SecurityLoginActivity.this, failError, null, description);
                    }
                    break;

                /*阿里云轮询*/
                case 4:
                    // Each tick counts one retry. Ticks 1 and 2 ask the presenter to check again;
                    // the third hides the progress dialog and reports 4000001 for the number in
                    // msg.obj, which routes to case 0. Without a presenter a tick only counts.
                    sendMsgCount++;
                    if (securityLoginPresenter != null) {
                        if (sendMsgCount >= 3) {
                            showProgressDialog(false,null);

                            showAliFailReason((String) msg.obj, String.valueOf(4000001), reason);
                            sendMsgCount = 0;
                        } else {
                            securityLoginPresenter.retryAliAuthState();
                        }
                    }
                    break;
            }

        }
    };


    //显示进度条
    @Override
    public void showProgressDialog(boolean show, String txt) {
        // Posts to the UI thread so it can be called from any thread; it resets the retry counter
        // and ignores txt, always showing the fixed loading text and animation.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendMsgCount = 0;
                if (show) {
                    ThirdMProgressDialog.show(SecurityLoginActivity.this, "登录中...", "loading_whitebig_lot.json");
                } else {
                    ThirdMProgressDialog.cancle();
                }
            }
        });
    }

    @Override
    public void setH5url(String h5url) {
        faqUrl = h5url;
    }

    @Override
    public void toFaqActivity() {
        // Opens the FAQ page with the URL from ShortCut.GetAppConfig and isShowKefu set; reached
        // from the failure link and from the dialog's clickable span.
        Bundle bundle1 = new Bundle();
        bundle1.putString("url", ShortCut.GetAppConfig(this).getFaqurl());
        bundle1.putBoolean("isShowKefu", true);
        FaqFeedActivity.toThisActivity(SecurityLoginActivity.this, bundle1);
    }


    //开始轮询阿里云
    @Override
    public void startSendMessage(String phoneNumber) {
        // Schedules one retry tick 4000 ms later, carrying the number in obj so case 4 can report
        // it if polling gives up.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.arg1 = 4;
            message.obj = phoneNumber;
            handler.sendMessageDelayed(message, 4000L);
        } else {
            showProgressDialog(false,null);
            showAliFailReason(phoneNumber, String.valueOf(4000001), reason);
        }
    }

    // 获取权限结果的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 1002, 1004 and 1005 each call securitylogin once the request ends, without
        // checking grantResults; 1001 and any other code do nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * 存储及电话权限申请结束后进行登录
         */
        if (requestCode == 1005) {
            securitylogin();
        }

        /**
         * 电话权限申请结束后进行登录
         */
        if (requestCode == 1002) {
            securitylogin();
        }

        /**
         * 存储权限申请结束后进行登录
         */
        if (requestCode == 1004) {
            securitylogin();
        }

    }


    /**
     * 不显示标题栏
     */
    @Override
    protected void setupAppBar() {
        showNoToolbar();
        super.setupAppBar();
    }


    //系统返回按键时触发该方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back passes this activity's reference to AppManager.finishActivity before the default
        // handling; other keys go straight to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            AppManager.finishActivity(activityWeakReference);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 从权限设置页返回后重新检查权限
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100代表权限设置请求码
        if (requestCode == 100) {
            requestPermission();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages, including a delayed retry tick, so no handler case runs against
        // a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onDestroy");
    }


    /**
     * 根据系统版本申请电话及存储权限，已具备时直接登录
     * Manifest.permission.READ_PHONE_STATE //电话权限
     * Manifest.permission.WRITE_EXTERNAL_STORAGE //存储权限
     */
    private void requestPermission() {


        // API 29 and up always requests storage plus phone state under 1005 without checking
        // first. API 23 to 28 checks phone state (1002), then storage (1004), and logs in directly
        // when both are held. Below API 23, permissions are granted at install time, so it logs in
        // at once.
        if (Build.VERSION.SDK_INT >= 29) {
            SecurityLoginActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1005);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.hasReadPhoneState(this)) {
                    if (PermissionUtils.hasWriteExternalStorage(this)) {
                        securitylogin();
                    } else {
                        SecurityLoginActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1004);
                    }
                } else {
                    /**
                     * 申请 READ_PHONE_STATE permission，requestCode为1002
                     */
                    SecurityLoginActivity.this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1002);
                }
            } else {
                securitylogin();
            }
        }

    }

    /**
     * 提示权限
     */
    private void showPermissionDialog(final String deniedPermis) {
        // Shows the denied-permission text; confirming opens the permission settings with request
        // code 100, which onActivityResult uses to retry.
        new thirdMOneBtnDialog(SecurityLoginActivity.this, getResources().getString(R.string.request_permissions),
                deniedPermis,
                getResources().getString(R.string.confirm),
                new thirdMOneBtnDialog.DialogCallback() {
                    @Override
                    public void onEvent() {
                        Log.d(TAG, "PositiveButton_onclick");
                        UserMsgLimitSp.gotoPermissionSetting(SecurityLoginActivity.this, 100);
                    }
                }
        ).show();
    }
}
