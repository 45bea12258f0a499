/*
 * Shows the call-record detail screen by hosting RecordsDetailFragment in the
 * recorddetail_container, passing it the bundle from getBundle() as its arguments. It also sets up
 * the gradient title bar with a back icon that finishes the activity. It handles the result of the
 * microphone permission request that the presenter makes, under request code 101, before it places
 * a call. When that permission is denied and the system will no longer show the prompt, it opens a
 * dialog that sends the user to the permission settings.
 */
package com.evrovan.maritime.mvp.main.recorddetail;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.ABaseActivity;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.uitl.PackageUtils;
import com.evrovan.maritime.uitl.PermissionUtil;
import com.evrovan.maritime.uitl.TitleBarUtil;

public class RecordsDetailActivity extends ABaseActivity {
    private RecordsDetailFragment fragment;

    /**
     * The bundle's extras become the intent extras; the fragment reads its "number" entry from its
     * arguments.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, RecordsDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @TargetApi(16)
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initView() {
        TitleBarUtil.setTitleBackground(RecordsDetailActivity.this, R.drawable.gradation_title);
        // Looking up the container first lets the activity reuse a fragment the FragmentManager
        // restored after recreation, instead of creating a second one.
        fragment = (RecordsDetailFragment) getSupportFragmentManager().findFragmentById(R.id.recorddetail_container);
        //init Fragment
        if (fragment == null) {
            // Arguments are attached only to a freshly created fragment, because a restored
            // fragment keeps the arguments it already had.
            fragment = RecordsDetailFragment.newInstance();
            //传参
            fragment.setArguments(getBundle());
        }
        // A restored fragment is already added, so it is added again only when it is not yet
        // attached; adding it twice would throw.
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.recorddetail_container, fragment);
            transaction.commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recordsdetail;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The activity has no presenter of its own, because the fragment creates
        // RecordsDetailPresenter itself.
        return null;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        titleText.setText(getResources().getString(R.string.recorddetailfg_title));
        // The back icon's clicks arrive in onClick, where left_back_icon finishes the activity.
        leftIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_icon:
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 101 is the request code that RecordsDetailPresenter.startCall passes to
            // ActivityCompat.requestPermissions.
            case 101:
                JLog.i(TAG, "获取麦克风权限回调");
                if (PermissionUtil.hasRecordAudioPermission(this)) {
                    JLog.i(TAG, "允许麦克风权限");
                } else {
                    JLog.i(TAG, "拒绝麦克风权限");

                    //如果权限不是永久禁止的
                    if (PermissionUtil.shouldShowAudioRationale(this)) {
                        Log.e(TAG, "麦克风权限返回的是true");
                    }
                    //如果权限是永久禁止的，引导用户到权限设置界面
                    else {
                        Log.e(TAG, "麦克风权限返回的是false");
                        PackageUtils.showPermissionDialog(this, getResources().getString(R.string.record_audio_message), 101);
                    }
                }
                break;
            default:
                break;
        }
    }
}
