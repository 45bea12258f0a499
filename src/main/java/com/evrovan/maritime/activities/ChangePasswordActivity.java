/*
 * Password-change screen. initViews looks up the phone number, old password and new password
 * fields and the confirm button. setListeners then makes this activity that button's click
 * handler, so onCreate must call initViews first or the listener would be set on a null button. A
 * click reads the view id and nothing more.
 */
package com.evrovan.maritime.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evrovan.maritime.R;
import com.evrovan.maritime.ui.MyRoundProgressBar;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private Button confirmChangeButton;
    private EditText phoneNumberEdit;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;

    private void setListeners() {
        confirmChangeButton.setOnClickListener(this);
    }

    private void initViews() {
        MyRoundProgressBar progressBar = new MyRoundProgressBar(this);
        phoneNumberEdit = (EditText) findViewById(R.id.num_et);
        oldPasswordEdit = (EditText) findViewById(R.id.old_password_et);
        newPasswordEdit = (EditText) findViewById(R.id.new_password_et);

        confirmChangeButton = (Button) findViewById(R.id.confirm_change);
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        initViews();

        setListeners();
    }
}
