/*
 * Shows a permission explanation screen with a white status bar and the app-bar title 权限说明.
 * Tapping the acknowledge text opens WelcomeSimpleActivity and closes this screen. No presenter is
 * created for it.
 */
package com.evrovan.maritime.thirdmvp.permissionmsg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.MBaseActivity;
import com.evrovan.maritime.thirdmvp.welcome.WelcomeSimpleActivity;
import com.evrovan.maritime.uitl.StatusBarUtil;

/**
 * 权限说明界面。
 */
public class PermissionMsgActivity extends MBaseActivity {

    private TextView tvIknow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 内容界面，根据情况添加
     */
    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));
        tvIknow = (TextView) findViewById(R.id.tv_pms_know);
        // The activity itself receives the tap, so the click is handled in onClick below by
        // matching the view id.
        tvIknow.setOnClickListener(this);
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText("权限说明");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_pmsmsg;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_pms_know:
                // The welcome screen starts first and then finish removes this screen from the
                // back stack, so pressing back from the welcome screen does not return here.
                startActivity(new Intent(PermissionMsgActivity.this, WelcomeSimpleActivity.class));
                finish();
                break;
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used by this screen
        return null;
    }
}
