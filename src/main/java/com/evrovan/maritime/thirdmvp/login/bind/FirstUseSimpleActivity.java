/*
 * Collects a phone number and password, settles the read-phone-state permission, then validates
 * the input and opens AuthTypeSetActvity with both values in a bundle. A tap on the bind button
 * calls bind directly when an earlier denial is on record; otherwise it goes through
 * PermissionAppUtils.dealPermissson, whose grant and cancel callbacks both end in bind. Results
 * for request code 1002 go to onReadPhonePermissonResult, which records the outcome and calls bind
 * only on grant.
 */
package com.evrovan.maritime.thirdmvp.login.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.thirdmvp.basedialog.OneBtnDialogCallback;
import com.evrovan.maritime.uitl.PermissionAppUtils;
import com.evrovan.maritime.uitl.PermissionUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

public class FirstUseSimpleActivity extends BaseSimpleActivity {
    /**
     * These are bundle keys, not values: PHONE is read back by GestureInitSimpleActivity, and
     * AAAPASSWORD is the key under which the typed password is stored.
     */
    public static final String PHONE = "phone";
    public static final String AAAPASSWORD = "1qaz!QAZ";


    private EditText phoneEt, passwordEt;
    @Deprecated
    public static final boolean TEST_DATA = true;// 填入测试数据 调试使用!
    public static final String TEST_PHONE = "19500000000";

    public static final String TEST_VFC = "111111";
    public static final String TEST_PASS = "<test-password>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_js_activity_firstuse;
    }

    @Override
    protected void initView() {
        phoneEt = (EditText) findViewById(R.id.phone_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        findViewById(R.id.bind_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_btn:
                // 1002: 读取电话状态权限的请求码
                if (PermissionAppUtils.isDenyPermisson(this, 1002)) {//被拒绝过
                    // Once a denial is recorded, the user is not asked again and binding proceeds
                    // without the permission.
                    Log.i(TAG, "用户禁止过REQUEST_PERMISSION_READ_PHONE_STATE权限");
                    bind();

                } else {
                    PermissionAppUtils.dealPermissson(this, 1002, new PermissionAppUtils.Callback() {
                        @Override
                        public void onNext() {
                            bind();
                        }

                        @Override
                        public void cancle() {
                            // A cancelled request is recorded as a denial, so the next tap takes
                            // the direct path above instead of asking again; binding still goes
                            // ahead now.
                            SharedPrefUtil.setIsDenyReadPhoneState(true, FirstUseSimpleActivity.this);
                            bind();
                        }
                    });
                }
                break;
        }
    }

    private void bind() {
        String phone = phoneEt.getText().toString();
        String password = passwordEt.getText().toString();

        // Checks run in order and stop at the first failure. Each failure shows a one-button
        // dialog whose callback does nothing, so the user stays here to correct the field. The
        // password is only checked for being non-empty.
        if (!ShortCut.isPhoneNumber(phone)) {
            showOneBtnDialog(getResources().getString(R.string.third_dialog_title), "请输入正确号码", "确定", new OneBtnDialogCallback() {
                @Override
                public void onClick() {

                }
            });
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showOneBtnDialog(getResources().getString(R.string.third_dialog_title), "请输入密码", "确定", new OneBtnDialogCallback() {
                @Override
                public void onClick() {

                }
            });
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(PHONE, phone);
        bundle.putString(AAAPASSWORD, password);
        toThisActivity(AuthTypeSetActvity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both result callbacks send request code 1002 to the same handler; other codes are
        // ignored after the super call.
        if (requestCode == 1002)//权限授权回调
            onReadPhonePermissonResult();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1002)//权限授权回调
            onReadPhonePermissonResult();


    }

    public void onReadPhonePermissonResult() {
        JLog.i(TAG, "读取设备权限回调");

        // The two flags are always written as opposites. On denial bind is not called, so the user
        // must tap again, and that tap takes the recorded-denial path.
        if (PermissionUtils.hasReadPhoneState(this)) { //判断APP是否有读取电话的权限
            JLog.i(TAG, "允许读取设备权限");
            SharedPrefUtil.setPermissonReadPhoneState(true, this);
            SharedPrefUtil.setIsDenyReadPhoneState(false, this);
            bind();
        } else {
            JLog.i(TAG, "拒绝读取设备权限");
            SharedPrefUtil.setPermissonReadPhoneState(false, this);
            SharedPrefUtil.setIsDenyReadPhoneState(true, this);
        }
    }
}
