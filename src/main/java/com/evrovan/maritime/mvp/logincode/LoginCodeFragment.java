/*
 * Shows the verification-code login form and implements LoginCodeView for LoginCodePresenterImpl.
 * initView wires three click targets: the get-code label, the commit button and the register
 * layout. onClick routes the first two to the presenter and the third to RegisterActivity. The
 * presenter calls back to read and check the typed code, toggle the progress dialog, show errors,
 * start the resend countdown and leave for MainActivity. countDown is shared between
 * startCountdown and countdownHandler, which re-posts itself once a second until it reaches zero.
 */
package com.evrovan.maritime.mvp.logincode;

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
import com.evrovan.maritime.constant.IntentKeys;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.mvp.register.RegisterActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.NetErrorHandler;
import com.evrovan.maritime.uitl.WeakActivityStack;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;

public class LoginCodeFragment extends BaseFragment implements LoginCodeView, View.OnClickListener {

    private String tag = LoginCodeFragment.class.getSimpleName();

    private EditText verificationCodeEdit;
    private TextView mVerificationCode;// 获取验证码textview
    private Button commit;// 提交验证按钮
    private LinearLayout registerLoginLayout;// 注册登录按钮布局
    private LoginCodePresenterImpl presenter;

    private String account;
    private String password;

    /**
     * Seconds left before a new code may be requested; countDownMSG is the message "what" used by
     * countdownHandler.
     */
    private int countDown = 60;
    private int countDownMSG = 0;

    public static LoginCodeFragment newInstance() {
        return new LoginCodeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_fragment_logincode;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept in a typed field so onClick can call login and requestVerificationCode, which
        // BasePresenter does not declare.
        presenter = new LoginCodePresenterImpl(getActivity());
        return presenter;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "
                + tag + " initView");
        // Values come from the host activity's intent, not from getArguments, so the bundle
        // LoginCodeActivity sets as arguments is not read here.
        account = getActivity().getIntent().getStringExtra("account");
        password = getActivity().getIntent().getStringExtra("password");
        JLog.d(tag, "account:" + account);

        mVerificationCode = (TextView) rootView.findViewById(R.id.verification_code_tv);
        verificationCodeEdit = (EditText) rootView.findViewById(R.id.verification_code_et);

        mVerificationCode.setOnClickListener(this);
        commit = (Button) rootView.findViewById(R.id.commit_btn);
        commit.setOnClickListener(this);
        // 如果 是没有注册
        registerLoginLayout = (LinearLayout) rootView.findViewById(R.id.reg_login_btn_layout);
        registerLoginLayout.setOnClickListener(this);

    }

    @Override
    public boolean checkVerificationCode(String vcode) {
        // The presenter passes null for an empty field, so the null test rejects empty input as
        // well; any rejection shows the format toast and returns false, and login then sends
        // nothing.
        if (vcode != null && ContactUtils.isSixDigitCode(vcode)) {
            return true;
        }

        ToastUtils.showToast(getContext(), getResources().getString(R.string.vertification_format));
        return false;
    }

    @Override
    public String getVerificationCode() {
        return verificationCodeEdit.getText().toString();
    }

    @Override
    public void showError(int errorCode, String msg) {
        NetErrorHandler.handleNetCode(getContext(), errorCode, null, msg);
    }

    @Override
    public void startCountdown() {
        // Resetting to 60 lets every successful request restart a full countdown; the thread only
        // posts the first delayed message, and the handler does the rest.
        countDown = 60;
        new Thread() {
            @Override
            public void run() {
                super.run();
                countdownHandler.sendEmptyMessageDelayed(countDownMSG, 1000L);
                JLog.d(tag, "同步后数据");
            }
        }.start();
    }

    /**
     * new Handler() with no Looper binds to the looper of the thread that builds the fragment, so
     * messages posted from the background thread are handled there and can touch the views.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace: one second after startCountdown, countDown goes 60 to 59 and the label shows
            // "59s后再次获取" and is disabled; on the sixtieth tick it reaches 0, so the label is
            // re-enabled and reads "重新获取".
            if (msg.what == countDownMSG) {
                countDown--;
                mVerificationCode.setText(countDown + "s后再次获取");
                if (countDown > 0) {
                    mVerificationCode.setEnabled(false);
                    countdownHandler.sendEmptyMessageDelayed(countDownMSG, 1000);
                } else {
                    mVerificationCode.setEnabled(true);
                    mVerificationCode.setText("重新获取");
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void showProgress(boolean show, String msg) {
        if (show) {
            MProgressDialog.show(getContext(), msg);
        } else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verification_code_tv:
                JLog.d(tag, tag + "- - -user_vfc_start");
                // The code is requested for the account taken from the intent, not for anything
                // typed on this screen.
                presenter.requestVerificationCode(account);
                break;
            case R.id.reg_login_btn_layout:
                JLog.d(tag, tag + "- - -reg_login_btn_layout");
                toRegister();
                break;
            case R.id.commit_btn:
                JLog.d(tag, tag + "- - -user_login_start");
                // Only account and password are passed; the presenter pulls the typed code back
                // through getVerificationCode.
                presenter.login(account, password);
                break;
        }

    }

    @Override
    public void onLoginSuccess(Bundle bundle) {
        // MainActivity is started first; finishAll then closes every activity on
        // WeakActivityStack, including LoginCodeActivity.
        MainActivity.toThisActivity(getActivity(), bundle);
        WeakActivityStack.finishAll();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.i(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "
                + tag + " onDestroy");
        // Cancels the dialog so it does not outlive the fragment while a request is still pending.
        MProgressDialog.cancle();
    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -"
                + tag + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -"
                + tag + " onResume");
    }

    public void toRegister() {
        Bundle bundle = new Bundle();
        // Tags the request with this fragment's simple name so RegisterActivity can tell where it
        // was opened from.
        bundle.putString(IntentKeys.COMFROM_EXTRA, tag);
        RegisterActivity.launch(getContext(), bundle);
    }


}
