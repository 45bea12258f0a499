/*
 * Runs phone-number registration through an auth presenter, turning each presenter callback into a
 * message on a main-thread Handler keyed by msg.arg1 (0 to 5). Pressing register checks the
 * agreement box and passes the trimmed number to the presenter. The presenter answers through
 * startRegister (message 3, backend registration), showAliFailReason (messages 0, 1 or 2),
 * showFailReason (message 4) or startSendMessage (message 5, delayed retry). Each callback stores
 * its arguments in fields before posting, and the handler reads them back later. onDestroy empties
 * and nulls the handler, after which the posting methods no longer post.
 */
package com.evrovan.maritime.thirdmvp.register.registerbyaliauth;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.MBaseActivity;
import com.evrovan.maritime.thirdmvp.faqfeed.FaqFeedActivity;
import com.evrovan.maritime.thirdmvp.login.loginbyaliauth.SecurityLoginActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.register.registerbyvfcauth.NormalRegisterActivity;
import com.evrovan.maritime.thirdmvp.setting.AgreementActivity;
import com.evrovan.maritime.ui.ThirdMProgressDialog;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.maritime.ui.thirdSecuritRegisterDialog;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.ArraysUtils;
import com.evrovan.maritime.uitl.NetCodeShowUtil;
import com.evrovan.maritime.uitl.PermissionUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.bean.AppConfig;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;

import java.lang.ref.WeakReference;

public class SecurityRegisterActivity extends MBaseActivity implements SecurityRegisterContract.View {
    private EditText etPhoneNumber;
    private TextView btnSecurityRegister;
    private CheckBox CbUserProtocal;
    private LinearLayout llUserProtocal;
    private TextView tvRegisterFailure;
    private TextView tvLogin;
    private TextView tvProtoly;
    private TextView tvPrivateSm;
    private WeakReference<Activity> activityWeakReference;
    private SecurityRegisterPresenter securityRegisterPresenter;
    /**
     * Set by checkAuthResult and passed to the failure dialog on each displayBottomLayout call.
     */
    private boolean vfcAuth = false;
    /**
     * Passed to the failure dialog: true for the codes that reach messages 0 and 1, false for
     * 4000003, 4000005 and 4000007 in message 2.
     */
    private boolean isClick = false;
    private thirdSecuritRegisterDialog thirdSecuritRegisterDialog;
    private String phoneNumber;
    private String error;
    private String reason;
    private String number;
    private String token;
    private String devicedId;
    /**
     * Counts message-5 retries. showFailReason, showAliFailReason and every showProgressDialog run
     * reset it to 0.
     */
    private int sendMsgCount = 0;
    private String description;
    private String h5Url;

    /**
     * 下面是需要底部布局提示的失败原因
     */

    private String aliFailureHint;
    /**
     * Stored by showFailReason and read by handler case 4, together with description.
     */
    private int failError;
    /**
     * Error codes stored as strings so they can be matched against the String error from
     * showAliFailReason. A match goes straight to the bottom dialog through message 0.
     */
    public String[] useBottomLayoutFailure = new String[]{String.valueOf(1000003),String.valueOf(4000001),String.valueOf(4000002),
            String.valueOf(4000004),String.valueOf(4000006),String.valueOf(4000008)};
    /**
     * A null bundle starts the screen with no extras.
     */
    public static void toThisActivity(Context context, Bundle bundle){
        Intent intent = new Intent(context, SecurityRegisterActivity.class);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
     */
    public static void toThisNewActivity(Context context, Bundle bundle){
        Intent intent = new Intent(context, SecurityRegisterActivity.class);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppManager keeps this weak reference, so finishAllActivity can close the screen and
        // onKeyDown can remove it again.
        activityWeakReference = new WeakReference<Activity>(this);
        AppManager.addActivity(activityWeakReference);
        // Runtime permissions exist only from API 23. Coarse location is requested with code 1001,
        // and onRequestPermissionsResult does not act on that code.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(!PermissionUtils.hasLocation(this)) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
            }
        }
        // The presenter field is assigned in createPresenter, so start runs only if that has
        // already happened by this point.
        if(securityRegisterPresenter != null){
            securityRegisterPresenter.start();
        }

    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));
        etPhoneNumber = findViewById(R.id.et_number);
        btnSecurityRegister = findViewById(R.id.btn_security_register);
        llUserProtocal = findViewById(R.id.ll_user_protocal);
        tvRegisterFailure = findViewById(R.id.tv_security_register_failure);
        CbUserProtocal = findViewById(R.id.cb_user_protocal);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvRegisterFailure.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置下划线
        tvProtoly = findViewById(R.id.user_protocal);
        tvPrivateSm = findViewById(R.id.user_private_statement);

        tvProtoly.setOnClickListener(this);
        tvPrivateSm.setOnClickListener(this);
        btnSecurityRegister.setOnClickListener(this);
        tvRegisterFailure.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        // Default hint; showAliFailReason and handler case 2 overwrite it before the dialog is
        // built.
        aliFailureHint = getString(R.string.register_failure_instruction);

    }
    /**
     * 底部弹出布局隐藏
     */
    private void dismissBottomLayout() {
        JLog.i(TAG,"dismissBottomLayout__隐藏底部布局");
        // Depends on displayBottomLayout having run first, since the dialog field is assigned only
        // there.
        thirdSecuritRegisterDialog.dismiss();
    }

    /**
     * 底部弹出布局展示
     */
    private void displayBottomLayout() {
        JLog.i(TAG,"displayBottomLayout__展示底部布局");
        // A new dialog is built on every call from the current aliFailureHint, vfcAuth and
        // isClick, so those fields must be set before this runs. The switch callback opens the
        // code-verification registration screen and passes the last failed number as "account".
        thirdSecuritRegisterDialog = new thirdSecuritRegisterDialog(this, aliFailureHint, vfcAuth,isClick, new thirdSecuritRegisterDialog.DialogCallback() {
            @Override
            public void onClickableSpanEvent() {
                toFaqActivity();
            }

            @Override
            public void onEvent() {
            }

            @Override
            public void onSwitchvfcEvent() {
                Bundle bundle = new Bundle();
                bundle.putString("account",phoneNumber);
                JLog.i(TAG,"NormalRegisterActivity___switch--->"+phoneNumber);
                NormalRegisterActivity.toThisActivity(SecurityRegisterActivity.this,bundle);

            }
        });
        thirdSecuritRegisterDialog.show();
    }


    @Override
    protected BasePresenter createPresenter() {
        // Kept in a field so the click handler and the message handler can call the presenter
        // directly.
        securityRegisterPresenter = new SecurityRegisterPresenter(this);
        return securityRegisterPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_security_register: {
                // Registration cannot start until the agreement box is ticked; otherwise only a
                // toast is shown.
                if (!CbUserProtocal.isChecked()) {
                    ToastUtil.show(getApplicationContext(), "请勾选《服务协议》及《隐私政策》");
                    return;
                }
                if(securityRegisterPresenter!=null)
                    securityRegisterPresenter.startRegister(etPhoneNumber.getText().toString().trim());
            }
            break;
            case R.id.tv_security_register_failure: {
                toFaqActivity();
            }
            break;
            case R.id.tv_login: {
                startActivity(new Intent(this, SecurityLoginActivity.class));
            }
            break;
            case R.id.user_protocal: {
                // The agreement and privacy URLs come from SharedPrefUtil; the title is passed to
                // AgreementActivity with each one.
                toAgreementActivity("服务协议", SharedPrefUtil.getServiceurl(this));
            }
            break;
            case R.id.user_private_statement: {
                toAgreementActivity("隐私政策", SharedPrefUtil.getPrivacyurll(this));
            }
            break;

        }

    }

    private void toAgreementActivity(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        AgreementActivity.toThisActivity(this, bundle);
    }


    @Override
    public void toMainActivity(Bundle bundle) {
        //　isMainThread()方法的内部实现
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Both branches only log; the navigation below runs on whichever thread called.
            JLog.i(TAG, "is main thread");
        } else {
            JLog.i(TAG, "is ui thread");
        }
        MainActivity.toThisActivity(SecurityRegisterActivity.this, bundle);
        JLog.d(TAG,"SecurityRegisterActivity------>toMainActivity");
        // All activities tracked by AppManager are finished after MainActivity is started. This
        // screen is then finished too if that has not already begun.
        AppManager.finishAllActivity();
        if(!isFinishing()){
            finish();
            JLog.i(TAG,"AppManager finishActivity is exception");
        }

    }

    @Override
    public void toastHint(String hint) {
        // A null or empty hint shows no toast.
        if (!TextUtils.isEmpty(hint)){
            ToastUtil.show(getApplicationContext(),hint);
        }
    }


    @Override
    public void checkAuthResult(boolean auth) {
        this.vfcAuth = auth;
    }

    @Override
    public void showFailReason(int failError,String description) {
        // These values are read later by handler case 4. The retry counter is cleared because the
        // flow has ended in a failure.
        this.failError = failError;
        this.description = description;
        this.sendMsgCount = 0;
        if(handler!=null){
            Message message = handler.obtainMessage();
            message.arg1=4;
            handler.sendMessage(message);
        }
    }

    @Override
    public void showProgressDialog(boolean isShow, final String dialog_title) {
        //　isMainThread()方法的内部实现
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            JLog.i(TAG, "is main thread");
        } else {
            JLog.i(TAG, "is ui thread");
        }
        // Posted to the UI thread so the presenter may call from any thread. The dialog text is
        // always "注册中..." whatever title is passed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendMsgCount = 0;
                if (isShow) {
                    ThirdMProgressDialog.show(SecurityRegisterActivity.this, "注册中...", "loading_whitebig_lot.json");
                } else {
                    ThirdMProgressDialog.cancle();
                }
            }
        });
    }


    @Override
    public void showAliFailReason(String pnumber,String perror,String preason) {
        this.phoneNumber = pnumber;
        this.error = perror;
        this.reason = preason;
        this.sendMsgCount = 0;
        // Three routes, for example: "4000004" is in the array and goes to message 0, "4000000"
        // goes to message 1, and "4000003" goes to message 2. Codes outside the array must be
        // numeric, because Integer.parseInt throws NumberFormatException otherwise.
        if(ArraysUtils.isContain(useBottomLayoutFailure,perror)){
            if(String.valueOf(4000002).equals(perror)){
                isClick = true;
                aliFailureHint = getString(R.string.register_failure_instruction);
            }else {
                isClick = true;
                aliFailureHint = getString(R.string.register_failure_instruction);
            }
            if(handler!=null){
                Message message = handler.obtainMessage();
                message.arg1=0;
                handler.sendMessage(message);
            }
        }else {
            int error_code = Integer.parseInt(perror);
            if(4000000 == error_code){
                isClick = true;
                aliFailureHint = getString(R.string.register_failure_instruction);
                if(handler!=null){
                    Message message = handler.obtainMessage();
                    message.arg1=1;
                    handler.sendMessage(message);
                }
            }else {
                if(handler!=null){
                    Message message = handler.obtainMessage();
                    message.arg1=2;
                    handler.sendMessage(message);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the READ_PHONE_STATE request (1002) is handled. If it is still denied and a
        // rationale may be shown, it asks again; otherwise a dialog offers the settings page. If
        // it is granted, the failure dialog is shown.
        if(requestCode==1002) {
            // Even when code 1002 comes back granted, this checks the current permission state
            // rather than relying on grantResults.
            if (!PermissionUtils.hasReadPhoneState(this)) {
                if (PermissionUtils.shouldShowReadPhoneState(this)) {
                    Log.e(TAG, "返回的是true");
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1002);
                } else {
                    Log.e(TAG, "返回的是false");
                    String hint = getResources().getString(R.string.read_phone_permission_hint);
                    showPermissionDialog(hint);
                }
            } else {
                displayBottomLayout();
            }
        }
    }



    /**
     * onleftEvent opens the app's permission settings through UserMsgLimitSp with request code
     * 100; onrightEvent does nothing.
     */
    private void showPermissionDialog(String content) {
        thirdMTwoBtnDialog permissionsDialog = new thirdMTwoBtnDialog(this,
                getResources().getString(R.string.request_permissions),
                content,
                "确定",
                "取消",
                new thirdMTwoBtnDialog.DialogCallback() {
                    @Override
                    public void onrightEvent() {
                    }

                    @Override
                    public void onleftEvent() {
                        UserMsgLimitSp.gotoPermissionSetting(SecurityRegisterActivity.this, 100);
                    }
                });
        permissionsDialog.show();
    }


    /**
     * 保存注册参数，并发消息调用后台注册接口
     * @param phone
     * @param token
     * @param devicedId
     */
    @Override
    public void startRegister(String phone, String token, String devicedId) {
        // Registration is posted as message 3 rather than called directly, so the presenter's
        // registerService runs on the handler's main thread with these stored values.
        this.number = phone;
        this.token = token;
        this.devicedId = devicedId;
        if(handler!=null){
            Message message = handler.obtainMessage();
            message.arg1=3;
            handler.sendMessage(message);
        }

    }

    @Override
    public void setH5url(String h5Url) {
        this.h5Url = h5Url;
    }

    @Override
    public void toFaqActivity() {
        // The FAQ URL comes from the AppConfig returned by ShortCut.GetAppConfig. isShowKefu is
        // always true here.
        AppConfig appConfig = ShortCut.GetAppConfig(this);
        Bundle bundle = new Bundle();
        bundle.putString("url", appConfig.getFaqurl());
        bundle.putString("title", "常见问题");
        bundle.putBoolean("isShowKefu", true);
        FaqFeedActivity.toThisActivity(this, bundle);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. It is nulled in onDestroy, so every sender checks it for null first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JLog.i(TAG, "收到消息" + msg.arg1);
            switch (msg.arg1) {
                // Reports the failure to the presenter, then shows the bottom dialog with the hint
                // set in showAliFailReason.
                case 0: {
                    /**
                     * 需要底部布局提示的失败原因
                     */
                    if (securityRegisterPresenter != null) {
                        JLog.i(TAG, "aliErrorUpload=" + error);
                        securityRegisterPresenter.aliErrorUpload(phoneNumber, error, reason);
                    }
                    displayBottomLayout();
                }
                break;
                case 1: {
                    /**
                     * 失败，但权限可能不够
                     */
                    if (securityRegisterPresenter != null) {
                        JLog.i(TAG, "aliErrorUpload=" + error);
                        securityRegisterPresenter.aliErrorUpload(phoneNumber, error, reason);
                    }
                    // Below API 23 permissions are granted at install, so the dialog is shown at
                    // once. Otherwise it waits for the result of request 1002 in
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        displayBottomLayout();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1002);
                    }
                }
                break;
                case 2: {
                    /**
                     * 其他失败原因
                     */
                    if (securityRegisterPresenter != null) {
                        JLog.i(TAG, "aliErrorUpload=" + error);
                        securityRegisterPresenter.aliErrorUpload(phoneNumber, error, reason);
                    }

                    // Three codes get their own hint with the code appended, and the dialog's
                    // clickable part turned off. For example, "4000005" gives the
                    // operation_frequent text followed by "(4000005)". Any other code goes to
                    // NetCodeShowUtil with the parsed number and reason.
                    if (String.valueOf(4000003).equals(error)){
                        aliFailureHint = getString(R.string.inner_error_hint)+"("+String.valueOf(4000003)+")";
                        isClick = false;
                        displayBottomLayout();
                    }else if(String.valueOf(4000007).equals(error)){
                        aliFailureHint = getString(R.string.inner_error_hint_repeat)+"("+String.valueOf(4000007)+")";
                        isClick = false;
                        displayBottomLayout();
                    }else if(String.valueOf(4000005).equals(error)){
                        aliFailureHint = getString(R.string.operation_frequent)+"("+String.valueOf(4000005)+")";
                        isClick = false;
                        displayBottomLayout();
                    }else {
                        NetCodeShowUtil.showAndNeJumpThirdDialog(SecurityRegisterActivity.this, Integer.parseInt(error), null,reason);
                    }
                }
                break;
                case 3: {
                    //调用后台注册接口
                    if (securityRegisterPresenter != null) {
                        // Uses the number, token and devicedId stored by startRegister just before
                        // this message was posted.
                        securityRegisterPresenter.registerService(number, token, devicedId);
                    }
                }
                break;
                case 4: { //上传错误码并弹框提示
                    JLog.i(TAG, "4---错误码值是----failError" + failError);
                    if (securityRegisterPresenter != null) {
                        // phoneNumber and reason here are whatever the last showAliFailReason call
                        // stored; they stay null if none has happened.
                        securityRegisterPresenter.aliErrorUpload(phoneNumber, String.valueOf(failError), reason);
                    }
                    // Codes 20000147, 20000148 and 20000149 clear app data through AppManager.
                    // Code 20000112 offers to open login with the current input as the account.
                    // Every other code goes to NetCodeShowUtil with the stored description.
                    if(20000148 == failError || 20000147 ==failError || 20000149 == failError){
                        AppManager.cleanData(SecurityRegisterActivity.this.getApplicationContext());
                    }else if(20000112 == failError){
                        thirdMTwoBtnDialog mTwoBtnDialog = new thirdMTwoBtnDialog(SecurityRegisterActivity.this, getResources().getString(R.string.third_dialog_title),
                                "号码已注册("+20000112+")", "取消", "前往登录", new thirdMTwoBtnDialog.DialogCallback() {
                            @Override
                            public void onleftEvent() {
                                //取消按钮
                            }

                            @Override
                            public void onrightEvent() {
                                //前往登录
                                //跳转登录
                                String accountNumber = etPhoneNumber.getText().toString().trim();
                                Bundle bundle = new Bundle();
                                bundle.putString("account",accountNumber);
                                SecurityLoginActivity.toThisActivity(SecurityRegisterActivity.this,bundle);
                            }
                        });
                        mTwoBtnDialog.show();
                    }else{
                        NetCodeShowUtil.showAndNeJumpThirdDialog(SecurityRegisterActivity.this, failError, null,description);
                    }
                }
                break;
                case 5: //重试获取阿里认证状态，最多三次
                {
                    //recall request
                    sendMsgCount++;
                    if(securityRegisterPresenter != null){
                        // The counter still increments when the presenter is null, but nothing
                        // else happens then.
                        if(sendMsgCount>=3){
                            showProgressDialog(false,null);//关闭进度框
                            showAliFailReason((String) msg.obj,String.valueOf(4000001),"");
                            sendMsgCount = 0;
                        }else {
                            securityRegisterPresenter.retryAliAuthState();
                        }
                    }
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void startSendMessage(String phone) {
        // Each call schedules exactly one retry message 4000 ms later, carrying the phone as
        // msg.obj. After onDestroy has nulled the handler, the call fails at once with 4000001
        // instead.
        if(handler!=null){
            Message message = handler.obtainMessage();
            message.arg1=5;
            message.obj = phone;
            handler.sendMessageDelayed(message,1000*4);
        }else {
            showProgressDialog(false,null);//关闭进度框
            showAliFailReason(phone,String.valueOf(4000001),"");
        }

    }

    @Override
    protected void setupAppBar() {
        // The toolbar is hidden before the base class sets up the app bar.
        showNoToolbar();
        super.setupAppBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_aliauthregister;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /*表示按返回键*/
        if(keyCode == KeyEvent.KEYCODE_BACK){
            System.out.println("按下了back键   onKeyDown()");
            // This screen's weak reference is removed from AppManager before the default back
            // handling finishes the activity.
            AppManager.finishActivity(activityWeakReference);
            return super.onKeyDown(keyCode, event);
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "
                + TAG + " onDestroy");
        if(handler!=null) {
            // Removing every pending message stops a queued delayed retry from running after
            // destroy. Nulling the handler makes the callback methods skip posting.
            handler.removeCallbacksAndMessages(null);//移除消息
            handler = null;
        }
    }
}
