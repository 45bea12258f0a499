/*
 * Shows the use guide screen. start opens it, with extras only when a bundle is given. setupAppBar
 * sets a gradient title bar with a fixed guide title and a visible back icon, and tapping that
 * icon finishes the activity. createPresenter builds a UseGuidePresenterImpl, which onCreate then
 * starts. The other lifecycle callbacks only log.
 */
package com.evrovan.maritime.mvp.side.useguide;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.uitl.TitleBarUtil;

public class UseGuideActivity extends MBaseActivity implements UseGuideView {

    private final String tag = UseGuideActivity.class.getSimpleName();
    private UseGuidePresenterImpl presenter;

    /**
     * A null bundle launches the activity with no extras.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, UseGuideActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void setTitleBackground() {
        TitleBarUtil.setBackground(this, R.drawable.gradation_title);
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        titleView.setText("使用指南");
        backIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_useguide;
    }

    /**
     * Only the back icon is handled; clicks on any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.left_back_icon)
            finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(tag,"* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *"+tag+"onCreat");
        // presenter is assigned only in createPresenter, so that method must have run before this
        // line or start() throws NullPointerException.
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(tag,"* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *"+tag+"onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(tag,"* * * * * * * * * * * * * * * * * * *"+tag+"onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(tag,"* * * * * * * * * * * * * * * * * * *"+tag+"onResume");
    }

    /**
     * Keeps the presenter in the field as well as returning it, so onCreate can call start on the
     * concrete type.
     */
    @Override
    protected BasePresenter createPresenter() {
        presenter = new UseGuidePresenterImpl(this);
        return presenter;
    }
}
