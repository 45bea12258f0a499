/*
 * Shows the password entry for registration and implements RegistercmtView, so the presenter
 * drives it. A tap on the next button calls register(), which reads the account and code taken
 * from the activity intent and the typed password, then calls back into the validate, showLoading,
 * showError and navigateToMain methods. The validators show a toast and return false on bad input,
 * so the presenter can stop without further messages. Reaching the main screen finishes every
 * activity on WeakActivityStack, including the host. A separate layout opens the login screen
 * instead.
 */
package com.evrovan.maritime.mvp.registercmt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.login.MLoginActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.XEditText;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.NetErrorHandler;
import com.evrovan.maritime.uitl.WeakActivityStack;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;

public class RegistercmtFragment extends BaseFragment implements RegistercmtView, View.OnClickListener {

    private String tag = RegistercmtFragment.class.getSimpleName();

    private String account;
    private String vfc;

    private Button button;
    private LinearLayout loginLayout;
    private XEditText passwordInput;

    /**
     * Set by createPresenter; onClick calls register() on it.
     */
    private RegistercmtPresenterImpl presenter;

    public static RegistercmtFragment newInstance() {
        return new RegistercmtFragment();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "+tag+ " initView");
        // Read from the activity intent rather than from the fragment arguments; the value is null
        // if the intent lacks the extra.
        account = getActivity().getIntent()
                .getStringExtra("account");
        vfc = getActivity().getIntent()
                .getStringExtra("vfc");
        JLog.d(tag, "account:" + account + " vfc:" + vfc);

        button = ((Button) view.findViewById(R.id.next_btn));
        loginLayout = ((LinearLayout) view.findViewById(R.id.reg_login_btn_layout));
        passwordInput = ((XEditText) view.findViewById(R.id.called_rtp_et));

        // The button label is set in code to the register text.
        button.setText(getResources().getString(R.string.register_words));
        button.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
    }

    @Override
    public boolean validateVerificationCode(String code) {
        // The toast appears only on the failing branch, once per check.
        if (ContactUtils.isSixDigitCode(code)) {
            return true;
        } else {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.vertification_format));
            return false;
        }
    }

    @Override
    public boolean validateAccount(String account) {
        if (ContactUtils.isMobileNumber(account)) {
            return true;
        } else {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.num_error));
            return false;
        }
    }

    @Override
    public boolean validatePassword(String password) {
        if (ContactUtils.isValidPassword(password)) {
            return true;
        } else {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.password_rmd));
            return false;
        }
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getPassword() {
        // Returns the raw typed text; the presenter does the hashing.
        return passwordInput.getText().toString();
    }

    @Override
    public String getVfc() {
        return vfc;
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; only the two listeners set in initView reach this method.
        switch (v.getId()) {
            case R.id.next_btn:
                presenter.register();
                break;
            case R.id.reg_login_btn_layout: {
                goToLogin();
                break;
            }
        }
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

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_fragment_registercmt;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Passes the activity as context; the presenter keeps it and builds its LoginManager with
        // it.
        presenter = new RegistercmtPresenterImpl(getActivity());
        return presenter;
    }

    public void goToLogin() {
        MLoginActivity.start(getContext(), null);
    }

    @Override
    public void navigateToMain(Bundle data) {
        // Starts the main screen first and then finishes all stacked activities, so the register
        // screens close behind it.
        MainActivity.toThisActivity(getActivity(), data);
        WeakActivityStack.finishAll();
    }

    @Override
    public void showError(int code, String msg) {
        // Only code 20000010 passes an intent for MLoginActivity to the handler; every other code
        // passes null.
        if (code == 20000010) {
            Intent mintent = new Intent(getContext(), MLoginActivity.class);
            NetErrorHandler.handleNetCode(getContext(), code, mintent, msg);
        } else {
            NetErrorHandler.handleNetCode(getContext(), code, null, msg);
        }
    }

    @Override
    public void showLoading(boolean show, String message) {
        if (show) {
            // When show is false the message is ignored and any open dialog is cancelled.
            MProgressDialog.show(getContext(), message);
        } else {
            MProgressDialog.cancle();
        }
    }

}
