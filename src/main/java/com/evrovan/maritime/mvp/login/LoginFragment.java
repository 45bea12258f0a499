/*
 * Login screen fragment: binds the account and password fields and three click targets, and builds
 * a LoginPresenterImpl that pulls input and pushes results back through the LoginView methods. The
 * login button calls presenter.login(), which reads getAccount() and getPassword(), toggles
 * showLoading, then calls navigateToMain or handleError. handleError keeps a per-number daily
 * failure count in PrefStore that the presenter reads before its next attempt. The other targets
 * open registration or password reset with a bundle naming this fragment as the source.
 */
package com.evrovan.maritime.mvp.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.evrovan.maritime.mvp.logincode.LoginCodeActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.mvp.register.RegisterActivity;
import com.evrovan.maritime.mvp.resetpwd.ResetPwdActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.NetErrorHandler;
import com.evrovan.maritime.uitl.WeakActivityStack;
import com.evrovan.wificallingmidlibrary.util.Md5Util;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginFragment extends BaseFragment implements LoginView, View.OnClickListener {
    private String tag = LoginFragment.class.getSimpleName();
    private Button loginButton;
    private EditText accountEdit;
    private LinearLayout registerLayout;
    private EditText passwordEdit;
    private TextView forgetPwdView;
    /**
     * Set only in createPresenter; onClick and onResume dereference it, so they rely on
     * createPresenter having run first.
     */
    private LoginPresenterImpl presenter;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }


    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        loginButton = (Button) rootView.findViewById(R.id.login_btn);
        accountEdit = (EditText) rootView.findViewById(R.id.called_ip_et);
        registerLayout = (LinearLayout) rootView.findViewById(R.id.login_reg_btn_layout);
        passwordEdit = (EditText) rootView.findViewById(R.id.called_rtp_et);
        forgetPwdView = (TextView) rootView.findViewById(R.id.login_forgetpwd_tv);

        loginButton.setText(getResources().getString(R.string.commit_words));
        loginButton.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
    }

    @Override
    public boolean checkAccount(String number) {
        if (ContactUtils.isMobileNumber(number)) {
            return true;
        } else {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.num_error));
            return false;
        }
    }

    @Override
    public String getAccount() {
        return accountEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        String pwd = passwordEdit.getText().toString();
        // Exact match only; any edit to the mask turns it into ordinary typed text, which then
        // gets hashed.
        if (pwd.equals("••••••••")) {
            pwd = UserPrefs.getPassword(getActivity(), UserPrefs.getUser(getActivity()));
        } else {
            pwd = Md5Util.md5(pwd);
        }
        return pwd;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_fragment_login;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_reg_btn_layout:
                // 打开注册
                openRegister();
                break;
            case R.id.login_btn:
                JLog.d(tag, tag + "user_login_start");
                presenter.login();
                break;
            case R.id.login_forgetpwd_tv:
                JLog.d(tag, tag + "login_forgetpwd_tv");
                // The bundle tells ResetPwdActivity it was opened from this fragment; the reset
                // button in handleError sends the same bundle.
                Bundle bundle = new Bundle();
                bundle.putString(IntentKeys.COMFROM_EXTRA, LoginFragment.class.getSimpleName());
                ResetPwdActivity.start2(getActivity(), bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.i(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -" + tag + " onDestroy");
        // Closes any spinner left open by showLoading(true, ...) when the fragment dies before the
        // login callback hides it.
        MProgressDialog.cancle();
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
        presenter.start();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -" + tag + " onViewCreated");
        // Prefill from arguments that MLoginActivity copies from its intent extras: an "account"
        // entry fills the account field and puts the mask in the password field, so getPassword
        // uses the saved password.
        if (getArguments() != null && getArguments().getString("account") != null) {
            accountEdit.setText(getArguments().getString("account"));
            passwordEdit.setText("••••••••");
        }
        // Runs after the argument prefill, so a number saved by PrefStore.setNumber on an earlier
        // success overwrites the argument account while the masked password stays. Example:
        // argument "A" and saved "B" leave "B" shown.
        if (!TextUtils.isEmpty(PrefStore.getNumber(getActivity()))) {
            accountEdit.setText(PrefStore.getNumber(getActivity()));
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        Log.d(tag, "createPresenter");
        // The presenter gets the activity, not the application context; it builds an AlertDialog
        // with it, which needs an activity window.
        presenter = new LoginPresenterImpl(getActivity());
        return presenter;
    }

    /**
     * 打开注册
     */
    public void openRegister() {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.COMFROM_EXTRA, tag);
        RegisterActivity.launch(getContext(), bundle);
    }


    @Override
    public void handleError(String num, int code, String reason) {
        // Called by the presenter after a failed login with a code above 10; only the two codes
        // below get local handling, and the rest go to NetErrorHandler.
        if (code == 20000010) {
            //获取用户手机号码和密码
            String user = getAccount();
            String pwd = getPassword();
            Bundle bundle = new Bundle();
            bundle.putString("account", user);
            bundle.putString("password", pwd);
            PrefStore.resetPasswordError(num,getActivity());
            LoginCodeActivity.start(getActivity(), bundle);
        } else if (code == 20000119) {
            // Day key in yyyy-MM-dd form; LoginPresenterImpl.login compares the stored key with
            // today's to decide whether the count still applies.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String errorDate = sdf.format(new Date());
            int errorCount;
            errorCount = PrefStore.getPasswordErrorCount(num,getActivity());
            // The date is written only when none is stored, so it records the first failure; the
            // presenter calls resetPasswordError when that stored day is not today.
            if (TextUtils.isEmpty(PrefStore.getPasswordErrorDate(num,getActivity()))) {

                PrefStore.setPasswordErrorDate(num, errorDate,getActivity());
            }
            errorCount += 1;
            PrefStore.setPasswordErrorCount(num, errorCount,getActivity());


            // Exactly five failures shows the cap message with a dismiss-only button; while the
            // stored date is today and the count is five, LoginPresenterImpl.login shows this
            // message again and sends no request.
            if (5 == errorCount) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setMessage(getActivity().getResources().getString(R.string.password_error_caps))
                        .setPositiveButton(getActivity().getResources().getString
                                (R.string.clean_records_confirm), new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setTitle("提示").show();
            } else {

                // Below five, the message gets the remaining tries: after the second failure
                // errorCount is 2 and the text is filled with "3". The negative button opens
                // password reset; the positive one only dismisses.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                builder2.setMessage(getActivity().getString(R.string.pwd_err_title, String
                        .valueOf(5 - errorCount)))
                        .setNegativeButton(getActivity().getResources().getString
                                (R.string.pwd_err_leftbtn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle bundle = new Bundle();
                                bundle.putString(IntentKeys.COMFROM_EXTRA, LoginFragment.class
                                        .getSimpleName());
                                ResetPwdActivity.start2(getActivity(), bundle);
                            }
                        }).setPositiveButton(getActivity().getResources().getString
                        (R.string.pwd_err_rightbtn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setTitle("提示").show();
            }
        } else {
            NetErrorHandler.handleNetCode(getContext(), code, null, reason);
        }
    }

    @Override
    public void showLoading(boolean isShow, String text) {

        if (isShow) {
            MProgressDialog.show(getContext(), text);
        } else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void navigateToMain(Bundle extras) {

        // Starts the main screen, finishes this activity, then clears every activity pushed on
        // WeakActivityStack, such as MLoginActivity from its onCreate, so back cannot return to
        // login.
        MainActivity.toThisActivity(getActivity(), extras);
        JLog.d(tag, "LoginFragment------>toMainActivity");
        getActivity().finish();
        WeakActivityStack.finishAll();
    }


}
