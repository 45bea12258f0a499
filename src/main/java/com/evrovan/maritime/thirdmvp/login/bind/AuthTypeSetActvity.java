/*
 * Lets the user pick one of two verification modes and, on confirm, starts the matching page with
 * the bundle this page received. Taps on the two option labels go through onClick to
 * checkServepassword or checkvfccode. Each of those sets mode and restyles both options together,
 * so exactly one looks selected. confirm then reads only mode. Because mode starts at
 * SERVEPASSWORD_MODE, confirming without tapping anything opens the service password page.
 */
package com.evrovan.maritime.thirdmvp.login.bind;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.thirdmvp.login.bind.ydauth.YDServepasswordAuthSimpleActivity;
import com.evrovan.maritime.thirdmvp.login.bind.ydauth.YDVfcAuthSimpleActivity;

/**
 * 这个页面的作用是选择认证方式
 * 认证方式有两种：1.服务密码认证  2.验证码认证
 */
public class AuthTypeSetActvity extends BaseSimpleActivity {

    private TextView servepasswordTv, vfccodeTv;
    private ImageView servepasswordIv, vfccodeIv;
    private Button confirmBtn;

    private static final int SERVEPASSWORD_MODE = 0;//服务密码认证
    private static final int VFCCODE_MODE = 1;//验证码认证
    /**
     * Only the two mode constants are ever assigned here; confirm ignores any other value and
     * starts nothing.
     */
    private int mode = SERVEPASSWORD_MODE;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_js_activity_authtypeset;
    }

    @Override
    protected void initView() {
        servepasswordTv = (TextView) findViewById(R.id.serve_password_tv);
        servepasswordIv = (ImageView) findViewById(R.id.serve_password_iv);
        vfccodeTv = (TextView) findViewById(R.id.vfccode_tv);
        vfccodeIv = (ImageView) findViewById(R.id.vfccode_iv);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);

        servepasswordTv.setOnClickListener(this);
        vfccodeTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.serve_password_tv:
                checkServepassword();
                break;
            case R.id.vfccode_tv:
                checkvfccode();
                break;
            case R.id.confirm_btn:
                confirm();
                break;
            // Closes this page; the back icon it belongs to is made visible in setupAppBar.
            case R.id.left_back_icon:
                finish();
                break;
            default:
                break;
        }
    }

    private void confirm() {
        // The result of getBundle() is passed on unchanged, so the phone and password that
        // FirstUseSimpleActivity put under its PHONE and AAAPASSWORD keys reach whichever page is
        // chosen.
        Bundle bundle = getBundle();
        if (mode == SERVEPASSWORD_MODE) {
            //服务密码认证
            toThisActivity(YDServepasswordAuthSimpleActivity.class, bundle);
        } else if (mode == VFCCODE_MODE) {
            //验证码认证
            toThisActivity(YDVfcAuthSimpleActivity.class, bundle);
        }
    }

    /**
     * 勾选短信验证码
     */
    private void checkvfccode() {
        // Mode and visuals change together. This is the mirror image of checkServepassword, so a
        // style change made in one must be made in the other, or both options can end up looking
        // selected.
        this.mode = VFCCODE_MODE;
        servepasswordTv.setBackground(getResources().getDrawable(R.drawable.shape_reck_8_white));
        servepasswordTv.setTextColor(getResources().getColor(R.color.grey_text));
        vfccodeTv.setBackground(getResources().getDrawable(R.drawable.shape_reck_8_blue_stroke));
        vfccodeTv.setTextColor(getResources().getColor(R.color.color_root));
        servepasswordIv.setVisibility(View.INVISIBLE);
        vfccodeIv.setVisibility(View.VISIBLE);
    }

    /**
     * 勾选服务密码
     */
    private void checkServepassword() {
        // Tapping an already selected option just reapplies the same state.
        this.mode = SERVEPASSWORD_MODE;
        servepasswordTv.setBackground(getResources().getDrawable(R.drawable.shape_reck_8_blue_stroke));
        servepasswordTv.setTextColor(getResources().getColor(R.color.color_root));
        vfccodeTv.setBackground(getResources().getDrawable(R.drawable.shape_reck_8_white));
        vfccodeTv.setTextColor(getResources().getColor(R.color.grey_text));
        servepasswordIv.setVisibility(View.VISIBLE);
        vfccodeIv.setVisibility(View.INVISIBLE);
    }
}
