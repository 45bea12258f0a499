/*
 * The registration form. It binds its inputs and clickable links, validates input on behalf of the
 * presenter, and runs the resend countdown for the verification code. Clicks go to the presenter
 * (request a code, register) or open the login or agreement screens. The presenter calls back
 * through the RegisterView methods to read input, show toasts for invalid values, show progress
 * and errors, start the countdown and go to the main screen. The countdown counter is shared by
 * startCountdown and countdownHandler.
 */
package com.evrovan.maritime.mvp.register;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.setting.AgreementActivity;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.login.MLoginActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.NetErrorHandler;
import com.evrovan.maritime.uitl.WeakActivityStack;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;

public class RegisterFragment extends BaseFragment implements RegisterView, View.OnClickListener {
    private EditText accountEdit;
    private EditText verificationCodeEdit;
    private EditText passwordEdit;
    private TextView verificationCodeText;
    private TextView protocolText;
    private TextView privacyText;
    private Button nextButton;
    private LinearLayout loginButtonLayout;
    private LinearLayout protocolLayout;

    private RegisterPresenterImpl presenter;

    /**
     * Seconds left before another code can be requested; startCountdown resets it to 60.
     */
    private int countdown = 60;
    /**
     * Message code that handleMessage counts; messages with any other what are passed straight to
     * super.
     */
    private int countdownWhat = 0;
    // Ticks once per second until the verification code can be requested again
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == countdownWhat){
                // Decrements before display, so the first tick after one second shows 59; after
                // the 60th tick the value is 0, and the label is re-enabled with the retry text.
                countdown--;
                verificationCodeText.setText(countdown + "s后再次获取");
                if(countdown > 0) {
                    verificationCodeText.setEnabled(false);
                    // Each tick schedules the next, so the chain stops only when the counter
                    // reaches 0.
                    countdownHandler.sendEmptyMessageDelayed(countdownWhat, 1000);
                }else{
                    verificationCodeText.setEnabled(true);
                    verificationCodeText.setText("重新获取");
                }

            }
            super.handleMessage(msg);
        }

    };

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_fragment_register_review;
    }

    private String tag = RegisterFragment.class.getSimpleName();

    @Override
    protected BasePresenter createPresenter() {
        // Kept with its concrete type so onClick can call register and requestVerificationCode.
        presenter = new RegisterPresenterImpl(getActivity());
        return presenter;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + tag + " initView");
        nextButton = (Button) view.findViewById(R.id.next_btn);
        accountEdit = (EditText) view
                .findViewById(R.id.called_ip_et);
        verificationCodeText = (TextView) view.findViewById(R.id.verification_code_tv);
        verificationCodeEdit = (EditText) view.findViewById(R.id.verification_code_et);
        loginButtonLayout = (LinearLayout) view.findViewById(R.id.login_reg_btn_layout);
        protocolLayout = (LinearLayout) view.findViewById(R.id.user_protocal_ly);
        passwordEdit = (EditText) view.findViewById(R.id.called_password_et);
        protocolText = (TextView) view.findViewById(R.id.user_protocal);
        privacyText = (TextView) view.findViewById(R.id.user_private_statement);
        // setFlags replaces every paint flag with underline alone, which is why anti-aliasing is
        // turned back on on the next line.
        protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolText.getPaint().setAntiAlias(true);
        protocolText.setOnClickListener(this);
        privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyText.getPaint().setAntiAlias(true);
        privacyText.setOnClickListener(this);
        nextButton.setText(getResources().getString(R.string.register_words));
        nextButton.setOnClickListener(this);
        verificationCodeText.setOnClickListener(this);
        loginButtonLayout.setOnClickListener(this);
        protocolLayout.setOnClickListener(this);
    }

    public void toLogin() {
        MLoginActivity.start(getContext(), null);
    }

    @Override
    public String getAccount() {
        // The account and the code are trimmed but the password is not, so spaces in a password
        // are checked and sent as typed.
        return accountEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getVerificationCode() {
        return verificationCodeEdit.getText().toString().trim();
    }

    @Override
    public boolean checkVerificationCode(String verificationCode) {
        // Each check method shows a toast and returns false on bad input, which makes the
        // presenter stop and hide progress.
        if (ContactUtils.isSixDigitCode(verificationCode)) {
            return true;
        } else {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.vertification_format));
            return false;
        }
    }

    @Override
    public boolean checkAccount(String account) {
        if (ContactUtils.isMobileNumber(account)) {
            return true;
        } else {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.num_error));
            return false;
        }
    }

    @Override
    public boolean checkPassword(String password) {
        if (ContactUtils.isValidPassword(password)) {
            return true;
        } else {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.password_error));
            return false;
        }
    }

    @Override
    public void startCountdown() {
        // Reset before scheduling so a second request starts again from 60.
        countdown = 60; //reset
        // The thread only posts a delayed message; the tick itself runs in countdownHandler on its
        // own Looper.
        new Thread(){
            @Override
            public void run() {
                super.run();
                countdownHandler.sendEmptyMessageDelayed(countdownWhat, 1000);
                JLog.d(tag, "同步后数据");
            }
        }.start();

    }

    @Override
    public void onRegisterSuccess(Bundle data) {
        MainActivity.toThisActivity(getActivity(), data);
        // Finishes every activity in WeakActivityStack, including RegisterActivity, after the main
        // screen has been started.
        WeakActivityStack.finishAll();
    }

    @Override
    public void showError(int errCode, String msg) {
        NetErrorHandler.handleNetCode(getContext(), errCode, null, msg);
    }

    @Override
    public void showProgress(boolean show, String msg) {
        if (show) {
            MProgressDialog.show(getContext(), msg);
        } else {
            // The message argument is ignored when hiding.
            MProgressDialog.cancle();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on user_protocal_ly fall through to default and do nothing, though the layout has
        // this listener.
        switch (v.getId()) {
            case R.id.verification_code_tv:
                presenter.requestVerificationCode();
                break;
            case R.id.next_btn:
                presenter.register();
                break;
            case R.id.login_reg_btn_layout:
                toLogin();
                break;
            case R.id.user_private_statement:
                openAgreement("隐私声明", getResources().getString(R.string.agree_secret_url));
                break;

            case R.id.user_protocal:
                openAgreement("用户协议", getResources().getString(R.string.agreesm_url));
                break;
            default:
                break;

        }
    }

    /**
     * Passes the title and URL to AgreementActivity under the keys "url" and "title".
     */
    private void openAgreement(String title, String url){
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("title", title);
        AgreementActivity.toThisActivity(getActivity(), data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + tag + " onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onResume");
    }

}
