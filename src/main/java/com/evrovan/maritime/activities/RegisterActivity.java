/*
 * Registration screen. If the "opition" preferences already mark the user as registered, the
 * activity finishes at once. Otherwise the send-number button checks the phone-state permission,
 * asking for it from API 23 on, then shows and closes a progress dialog and starts a 60-second
 * resend countdown driven by handler messages. The send-code button shows a dialog and goes
 * straight to onRegisterSuccess, which opens MainActivity and finishes. handler is built at the
 * end of onCreate, and button clicks, which arrive after onCreate returns, are what use it.
 */
package com.evrovan.maritime.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.main.MainActivity;
import com.evrovan.maritime.ui.MyRoundProgressBar;

public class RegisterActivity extends AppCompatActivity {

    private EditText phoneNumEdit;

    private Button sendCountToPhone;

    private TextView toLoginTextView;

    private EditText verificationEdit;

    private Button sendCode;

    /**
     * Written into the verification field when a what-1 message reaches the handler.
     */
    private String verificationCode;

    private static final String TAG = RegisterActivity.class.getName();


    private String logTag = RegisterActivity.class.getName();


    private Handler handler;

    private SharedPreferences optionPreferences;

    private SharedPreferences businessPreferences;

    private boolean isAlreadyRegister;

    /**
     * Seconds left before another code may be requested. startCountdown sets it to 60 and each
     * what-0 message lowers it by one.
     */
    private int sumT = 60;

    private MyRoundProgressBar myRoundProgressBar;

    private void setListeners() {
        sendCountToPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkPhonePermission();

            }
        });
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates a fresh dialog on each click; onRegisterSuccess closes it before leaving
                // the screen.
                myRoundProgressBar = new MyRoundProgressBar(RegisterActivity.this);
                myRoundProgressBar.initDialog();
                onRegisterSuccess();
            }
        });
        toLoginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(logTag, "已有账号，登录" + optionPreferences.getBoolean("isalreadyregister", false));
                finish();
            }
        });

    }

    private void initViews() {
        phoneNumEdit = (EditText) findViewById(R.id.send_num);
        sendCountToPhone = (Button) findViewById(R.id.send_num_bt);
        verificationEdit = (EditText) findViewById(R.id.send_code);
        sendCode = (Button) findViewById(R.id.send_code_btn);
        EditText verificationCodeEdit = (EditText) findViewById(R.id.send_code);
        EditText resetPasswordEdit = (EditText) findViewById(R.id.password_et);
        toLoginTextView = (TextView) findViewById(R.id.tologin_tv);
    }

    private void onRegisterSuccess() {
        // Checked because the field is set only once a dialog has been created.
        if (myRoundProgressBar != null)
            myRoundProgressBar.colseDialog();
        Toast.makeText(RegisterActivity.this, "用户注册成功", Toast.LENGTH_SHORT).show();
        Intent mIntent = new Intent(RegisterActivity.this, MainActivity.class);
        mIntent.putExtra("comefrom", false);
        startActivity(mIntent);
        finish();
    }

    /**
     * Shows the progress dialog and starts the resend countdown.
     */
    private void requestCode() {
        myRoundProgressBar = new MyRoundProgressBar(RegisterActivity.this);
        myRoundProgressBar.initDialog();

        onCodeSent(phoneNumEdit.getText().toString());
    }

    private void startCountdown() {
        //开始计时
        sumT = 60;

        // The thread only schedules the first tick. sendEmptyMessageDelayed posts to the handler's
        // looper, the main thread since the handler was built in onCreate, so the countdown
        // updates run on the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                handler.sendEmptyMessageDelayed(0, 1000);

            }

        }.start();
    }

    private void checkPhonePermission() {
        // Runtime permissions exist from Android 6.0 (API 23). On older versions the install-time
        // grant applies, so the code is requested directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission
                    .READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // have permission
                Log.d(TAG, "拥有读取通讯录权限");
                requestCode();
            } else {
                Log.d(TAG, "不具有读取通讯录权限，需要进行权限申请");
                // Request code 100 must match the check in onRequestPermissionsResult, which
                // continues the flow once the user answers.
                requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE},
                        100);

            }
        } else {
            requestCode();
        }
    }

    private void loadPreferences() {
        optionPreferences = getApplication().getSharedPreferences("opition", MODE_PRIVATE);
        SharedPreferences.Editor editer = optionPreferences.edit();
        businessPreferences = getApplication().getSharedPreferences("businessSp", MODE_PRIVATE);
        businessPreferences.edit();

        // finish() does not end onCreate, so initViews and setListeners still run before the
        // activity closes.
        isAlreadyRegister = optionPreferences.getBoolean("isalreadyregister", false);
        Log.d(logTag, "isAlreadyRegister=" + isAlreadyRegister);
        if (isAlreadyRegister) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        loadPreferences();
        initViews();
        setListeners();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each what-0 message decrements sumT and reposts itself while time remains, so
                // one initial message gives 60 ticks: 60 to 59 after the first second, down to 0
                // after the sixtieth, when the button is re-enabled and its label restored.
                if (msg.what == 0) {
                    sumT--;
                    sendCountToPhone.setText(sumT + "s后再次获取");
                    if (sumT > 0) {
                        sendCountToPhone.setEnabled(false);
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        sendCountToPhone.setEnabled(true);
                        String str = "获取验证码";
                        sendCountToPhone.setText(str);
                    }
                } else if (msg.what == 1) {
                    verificationEdit.setText(verificationCode);
                }
                super.handleMessage(msg);
            }
        };

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 100) {
            // An empty result array, as when the request is cancelled, counts as a denial.
            boolean okPermission = grantResults.length >= 1 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED;
            if (okPermission) {
                // 已点击允许授权
                Log.d(TAG, "已点击允许权限");
                requestCode();
            } else {
                // 已点击拒绝授权
                Log.d(TAG, "已点击拒绝权限");
                Toast.makeText(this, "您已拒绝读取通讯录权限", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void onCodeSent(String num) {
        // Closes the dialog opened by requestCode, then starts the countdown.
        if (myRoundProgressBar != null)
            myRoundProgressBar.colseDialog();
        startCountdown();
    }
}
