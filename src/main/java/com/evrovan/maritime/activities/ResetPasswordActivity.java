/*
 * Password-reset screen with phone number, verification code and new password fields. The get-code
 * label and the reset button share onClick, which tells them apart by view id; each opens the
 * progress dialog and closes it again within the same click. countdownHandler is built in
 * onCreate: on each what-0 message it lowers countdown, shows the seconds left on the label and
 * reposts itself while above zero. On a what-1 message it shows verificationCode on the label.
 */
package com.evrovan.maritime.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.ui.MyRoundProgressBar;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private EditText phoneNumberEdit;

    private EditText verificationEdit;

    private TextView verificationCodeView;

    private EditText passwordEdit;

    private Button resetPasswordButton;

    private SharedPreferences optionPreferences;

    /**
     * Seconds left on the label countdown; each what-0 message lowers it by one.
     */
    private int countdown;

    private Handler countdownHandler;

    private String verificationCode;

    private MyRoundProgressBar progressBar;

    private void initViews(){
        // Created before any click can arrive, so onClick calls initDialog on it without a null
        // check.
        progressBar = new MyRoundProgressBar(this);
        phoneNumberEdit = (EditText) findViewById(R.id.reset_num_et);
        verificationEdit = (EditText) findViewById(R.id.verifi_code_et);

        verificationCodeView = (TextView)findViewById(R.id.verifi_code_tv);
        passwordEdit = (EditText)findViewById(R.id.reset_password_et);
        resetPasswordButton = (Button)findViewById(R.id.reset_btn);
        // The label itself acts as the get-code button.
        verificationCodeView.setOnClickListener(this);
        resetPasswordButton.setOnClickListener(this);
    }

    private void hideProgressDialog(){
        if (progressBar != null) progressBar.colseDialog();
    }

    private void hideProgress(String phoneNum){
        hideProgressDialog();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verifi_code_tv:
                progressBar.initDialog();
                // Passes the entered phone number on; hideProgress then closes the dialog just
                // opened.
                hideProgress(phoneNumberEdit.getText().toString());
                break;
            case R.id.reset_btn:
                progressBar.initDialog();
                hideProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword);
        initViews();
        addActivity(this);
        optionPreferences = getApplication().getSharedPreferences("opition", MODE_PRIVATE);
        optionPreferences.edit();
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    countdown--;
                    verificationCodeView.setText(countdown + "s后再次获取");
                    // While time remains, the label stays disabled and the next tick is scheduled
                    // one second later; at zero, the label is re-enabled and its text restored.
                    if (countdown > 0) {
                        verificationCodeView.setEnabled(false);
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        verificationCodeView.setEnabled(true);
                        String str = "获取验证码";
                        verificationCodeView.setText(str);
                    }
                } else if (msg.what == 1) {
                    verificationCodeView.setText(verificationCode);
                }
                super.handleMessage(msg);
            }
        };

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
