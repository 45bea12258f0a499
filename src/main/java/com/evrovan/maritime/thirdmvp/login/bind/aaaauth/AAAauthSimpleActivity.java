/*
 * Screen that collects a password and passes it to AAAPresenter together with a phone number. The
 * phone comes from the launching Bundle under the key "phone" when present. Otherwise the account
 * saved by UserInfoManager is used. The presenter built in createPresenter is kept in
 * aaaPresenter, so the click handler calls it directly.
 */
package com.evrovan.maritime.thirdmvp.login.bind.aaaauth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

public class AAAauthSimpleActivity extends BaseSimpleActivity implements AAAContract.View{
    public static final String BUNDLE_PHONE = "phone";

    AAAPresenter aaaPresenter;
    private EditText passwordEt;
    private String mPhone;



    @Override
    protected void initialize() {
        super.initialize();

        Bundle bundle = getBundle();
        if(bundle != null){
            // May stay null or empty, and onClick then falls back to the saved account.
            mPhone = bundle.getString(BUNDLE_PHONE);
            JLog.i(TAG, "mPhone");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_js_activity_aaapassword_auth;
    }

    @Override
    protected void initView() {
        passwordEt = (EditText) findViewById(R.id.password_et);
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        aaaPresenter = new AAAPresenter(this);
        return aaaPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_btn:
                //有传入的号码则用它认证，否则用本地保存的账号
                if(!TextUtils.isEmpty(mPhone)){
                    aaaPresenter.aaaauth(mPhone, passwordEt.getText().toString());
                }else{
                    // An empty saved account is still passed on, and the presenter's phone check
                    // rejects it with a dialog.
                    aaaPresenter.aaaauth(UserInfoManager.readAccount(this), passwordEt.getText().toString());
                }

                break;

            default:
                break;
        }
    }

}
