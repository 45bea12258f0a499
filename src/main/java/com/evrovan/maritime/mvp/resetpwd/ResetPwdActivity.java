/*
 * Screen for resetting or changing the account password. It collects the account, the SMS code and
 * the new password, then passes clicks to ResetPwdPresenterImpl. The presenter calls back through
 * ResetPwdView to read the fields, validate them with toasts, show progress and start the resend
 * countdown. The isChange extra switches between the forgot-password flow, which uses the typed
 * account, and the change-password flow, which uses the stored user and hides the account row.
 * After a successful reset, onLogout tears down every tracked activity and opens login.
 */
package com.evrovan.maritime.mvp.resetpwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.mvp.login.MLoginActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.ActivityList;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.NetErrorHandler;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;

/**
 * 重置密码界面
 */
public class ResetPwdActivity extends MBaseActivity implements ResetPwdView {

    private Button resetButton, sendCodeButton;
    private EditText accountInput, verificationCodeInput, passwordInput;
    private LinearLayout calledIpLayout;
    /**
     * Seconds left before another code can be requested; startCountdown sets it to 60 and each
     * handler tick lowers it by one.
     */
    private int countdownSeconds = 60;
    private ResetPwdPresenterImpl presenter;
    /**
     * True for the change-password flow; read from the isChange extra on every onResume and passed
     * to each presenter request.
     */
    private boolean isChange = false;
    private final String TAG = ResetPwdActivity.class.getSimpleName();
    private int COUNTDOWN_MSG = 0;

    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity. Each
     * COUNTDOWN_MSG lowers the counter, shows it, and reposts itself one second later until the
     * counter reaches zero. Trace from 60: the first tick shows 59 and disables the button; the
     * sixtieth tick reaches 0, enables the button again and shows the retry label.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COUNTDOWN_MSG) {
                countdownSeconds--;
                sendCodeButton.setText(countdownSeconds + "s后再次获取");
                if (countdownSeconds > 0) {
                    sendCodeButton.setEnabled(false);
                    countdownHandler.sendEmptyMessageDelayed(COUNTDOWN_MSG, 1000);
                } else {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText("重新获取");
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Any arguments become intent extras, which is where onResume looks for isChange.
     */
    public static void start2(Context context, Bundle arguments) {
        Intent intent = new Intent(context, ResetPwdActivity.class);
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_resetpwd;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        titleView.setText("忘记密码");
        backView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        TitleBarUtil.setTitleBackground(this, R.drawable.gradation_title);
        resetButton = findViewById(R.id.reset_password);
        accountInput = findViewById(R.id.called_ip_et);
        sendCodeButton = findViewById(R.id.verification_code_tv);
        verificationCodeInput = findViewById(R.id.verification_code_et);
        passwordInput = findViewById(R.id.called_rtp_et);
        calledIpLayout = findViewById(R.id.ll_called_ip);
        resetButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

    }

    @Override
    public String getAccount() {
        return accountInput.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public String getVerificationCode() {
        return verificationCodeInput.getText().toString();
    }

    @Override
    public void showError(String code) {
        NetErrorHandler.handleNetCode(this, Integer.parseInt(code), null, null);
    }

    @Override
    public void startCountdown() {
        // Resetting before scheduling makes every successful code request restart the full 60
        // seconds.
        countdownSeconds = 60;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The worker thread only queues the first tick; that tick and all later ones run
                // on the handler's thread, which is allowed to update the button.
                countdownHandler.sendEmptyMessageDelayed(COUNTDOWN_MSG, 1000);
                JLog.d(TAG, "同步后数据");
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_icon:
                finish();
                break;
            case R.id.reset_password:
                JLog.i(TAG, "reset_password");
                // Both presenter calls take isChange, so the presenter can choose between the
                // typed account and the stored user.
                presenter.resetPassword(isChange);
                break;
            case R.id.verification_code_tv:
                JLog.i(TAG, "user_vfc_start");
                presenter.requestVerificationCode(isChange);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onCreate");
        // presenter is used right after super.onCreate, so createPresenter must already have
        // assigned it. isChange is still false at this point; onResume calls start again once the
        // extra has been read.
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onResume");
        if (getIntent().getExtras() != null) {
            isChange = getIntent().getExtras().getBoolean("isChange");
        } else {
            isChange = false;
        }
        // Runs after isChange is refreshed, so hideCalledIp acts on the current flow.
        presenter.start();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept as the concrete type so onClick can call requestVerificationCode and resetPassword.
        presenter = new ResetPwdPresenterImpl(this, getBundle());
        return presenter;
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            MProgressDialog.show(this, null);
        } else {
            MProgressDialog.cancle();
        }
    }

    /**
     * Each check shows its own toast and returns false on failure, so the presenter only has to
     * stop.
     */
    @Override
    public boolean checkAccount(String account) {
        if (ContactUtils.isMobileNumber(account)) {
            return true;
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.num_error));
        }
        return false;
    }

    @Override
    public boolean checkPassword(String password) {
        if (ContactUtils.isValidPassword(password)) {
            return true;
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.password_rmd));
        }
        return false;
    }

    @Override
    public boolean checkVerificationCode(String verificationCode) {
        // Null input, which the presenter makes from an empty field, and any code ContactUtils
        // rejects as six digits get the same toast.
        if (TextUtils.isEmpty(verificationCode) || !ContactUtils.isSixDigitCode(verificationCode)) {
            ToastUtils.showToast(this, getResources().getString(R.string.vertification_format));
            return false;
        }
        return true;
    }

    @Override
    public void hideCalledIp(String user) {
        // Only the change-password flow hides the account row, because there the stored user
        // replaces the typed account.
        if (isChange) {
            calledIpLayout.setVisibility(View.GONE);
            verificationCodeInput.requestFocus();
        }
    }

    @Override
    public void showLoadingWithMessage(boolean isShow, String message) {
        if (isShow) {
            MProgressDialog.show(this, message);
        } else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void onLogout() {
        Log.d(TAG, "receive logout bundle");
        // Finishes this screen and every tracked activity, empties the list, opens login and
        // clears stored error information.
        finish();
        ActivityList.finishAll();
        ActivityList.activities.clear();
        MLoginActivity.start(this, null);
        ContactUtils.clearAllErrInfo();
    }
}
