/*
 * Offline password login screen: the typed password is compared with the one stored on the device
 * for the current account, and a match opens the main screen. The comparison, lockout and
 * navigation are handled by an OfflineLoginPresenter that this activity creates for the base class
 * and then gives its launch bundle. A checkbox mirrors the stored agreement flag, two links open
 * the user agreement and privacy statement in AgreementActivity, and a third link switches to
 * gesture login.
 */
package com.evrovan.maritime.thirdmvp.login.offlinelogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.setting.AgreementActivity;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

public class AAApasswordLoginSimpleActivity extends BaseSimpleActivity {
    public static final int ERROR_COUNT_LIMIT = 2;
    public static final long ERROR_TIME_LIMIT = 1 * 60 * 1000;
    private int errorCount;
    private CheckBox userProtocalCb;
    private EditText passwordEt;
    private Button loginBtn;
    private TextView userProtocalTv;
    private TextView userPrivateStatementTv;
    OfflineLoginPresenter offlineLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is assigned only in createPresenter, so this line depends on the base class
        // having called createPresenter during super.onCreate. The bundle is forwarded so the
        // presenter can pass it to MainActivity after a successful login.
        offlineLoginPresenter.setBundle(getBundle());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_js_activity_aaapassword_login;
    }

    @Override
    protected void initView() {
        passwordEt = findViewById(R.id.password_et);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.user_protocal_tv).setOnClickListener(this);
        findViewById(R.id.user_private_statement_tv).setOnClickListener(this);
        findViewById(R.id.changegesture_tv).setOnClickListener(this);
        userProtocalCb = findViewById(R.id.user_protocal_cb);
        // The saved flag is restored before the listener is attached, so this setChecked does not
        // write the flag back.
        if (SharedPrefUtil.getAgreetMent(AAApasswordLoginSimpleActivity.this)) {
            userProtocalCb.setChecked(true);
        }
        // Every later toggle is saved at once, so the gesture screen reads the same state when it
        // starts.
        userProtocalCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPrefUtil.setAgreetMent(true, AAApasswordLoginSimpleActivity.this);
                } else {
                    SharedPrefUtil.setAgreetMent(false, AAApasswordLoginSimpleActivity.this);
                }
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // The instance is kept in the typed field so this class can call setBundle and
        // checkLocalPassword, while the base class only sees it as a BasePresenter.
        offlineLoginPresenter= new OfflineLoginPresenter(this);
        return offlineLoginPresenter;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.login_btn:
                String password = passwordEt.getText().toString();
                // An empty entry stops here with a toast and never reaches the presenter, so it is
                // not counted as a failed attempt and the lockout is not checked.
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(this, "输入密码为空");
                    break;
                }
                // The stored password is looked up for the account that UserInfoManager reports.
                // The typed text is passed unhashed, unlike the gesture screen, so the stored
                // value must be in the same form for equals to match.
                String savePassword = SharedPrefUtil.getAAApassword(AAApasswordLoginSimpleActivity.this, UserInfoManager.readAccount(this));
                offlineLoginPresenter.checkLocalPassword(password, savePassword);
                break;
            case R.id.user_protocal_tv:
                // 跳转用户协议界面
                bundle = new Bundle();
                // AgreementActivity reads a "title" and a "url" entry; this link uses the service
                // URL kept in SharedPrefUtil.
                bundle.putString("title", "用户协议");
                bundle.putString("url", SharedPrefUtil.getServiceurl(this));
                toThisActivity(AgreementActivity.class, bundle);
                break;
            case R.id.user_private_statement_tv:
                // 跳转隐私声明界面
                bundle = new Bundle();
                // Same bundle keys as the agreement link, with the privacy URL instead.
                bundle.putString("title", "隐私声明");
                bundle.putString("url", SharedPrefUtil.getPrivacyurll(this));
                toThisActivity(AgreementActivity.class, bundle);
                break;
            case R.id.changegesture_tv:
                // Finishing after the start keeps Back from returning here; the launch bundle this
                // screen received is not forwarded.
                toThisActivity(GestureloginSimpleActivity.class, null);
                finish();
                break;
            default:
                break;
        }
    }

    private void checkLocalPassword(String inputPassword, String savedPassword) {
        if (SharedPrefUtil.getErrorTimeLimit(AAApasswordLoginSimpleActivity.this) > System.currentTimeMillis()) {
            String message = "您的密码输入错误2\n再过" + (SharedPrefUtil.getErrorTimeLimit(AAApasswordLoginSimpleActivity.this) - System.currentTimeMillis()) / (1 * 60 * 1000) + "分钟可以使用";
            thirdMOneBtnDialog dialog = new thirdMOneBtnDialog(AAApasswordLoginSimpleActivity.this, getResources().getString(R.string.third_dialog_title), message, getResources().getString(R.string.confirm), new thirdMOneBtnDialog.DialogCallback() {
                @Override
                public void onEvent() {
                }
            });
            dialog.show();
            return;
        }
        if (errorCount >= ERROR_COUNT_LIMIT) {
            thirdMOneBtnDialog dialog = new thirdMOneBtnDialog(AAApasswordLoginSimpleActivity.this, getResources().getString(R.string.third_dialog_title), "您的密码输入错误2\n将暂停使用60000分钟", getResources().getString(R.string.confirm), new thirdMOneBtnDialog.DialogCallback() {
                @Override
                public void onEvent() {
                }
            });
            dialog.show();
            if (errorCount == ERROR_COUNT_LIMIT) {
                SharedPrefUtil.setErrorTimeLimit(AAApasswordLoginSimpleActivity.this, System.currentTimeMillis() + ERROR_TIME_LIMIT);
                errorCount = 0;
            }
            return;
        }

        if (savedPassword.equals(inputPassword)) {
            toThisActivity(MainActivity.class, null);
        } else {
            errorCount++;
            thirdMOneBtnDialog dialog = new thirdMOneBtnDialog(AAApasswordLoginSimpleActivity.this, getResources().getString(R.string.third_dialog_title), "密码输入错误", getResources().getString(R.string.confirm), new thirdMOneBtnDialog.DialogCallback() {
                @Override
                public void onEvent() {
                }
            });
            dialog.show();
        }
    }

}
