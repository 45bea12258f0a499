/*
 * Hosts the contact detail screen: it sets the gradient title bar with a back icon and places one
 * ContactDetailFragment in its container, giving the fragment the extras the activity was started
 * with. Callers open it through start with a bundle of contact data. It also receives the result
 * of the microphone permission request that dialling makes with code 101. It logs the outcome and,
 * when the user declined and no rationale should be shown, asks again through PackageUtils with
 * the same code.
 */
package com.evrovan.maritime.mvp.main.contactdetail;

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
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.uitl.PermissionUtil;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.maritime.uitl.PackageUtils;

public class ContactDetailActivity extends MBaseActivity {
    private ContactDetailFragment contactDetailFragment;

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initFragment() {

        //设置标题栏
        TitleBarUtil.setTitleBackground(this, R.drawable.gradation_title);
        //查找或者创建ContactDetailFragment
        contactDetailFragment = (ContactDetailFragment) getSupportFragmentManager().findFragmentById(R.id.contactdetail_container);
        // After recreation the fragment manager restores the existing fragment in the container,
        // so a new fragment and its arguments are set up only when none is found.
        if (contactDetailFragment == null) {
            contactDetailFragment = ContactDetailFragment.newInstance();
            //设置传递的数据
            contactDetailFragment.setArguments(getExtrasBundle());
        }
        //添加该Fragment
        if (!contactDetailFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.contactdetail_container, contactDetailFragment);
            transaction.commit();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleText.setText(getResources().getString(R.string.contactdetailfg_title));
        leftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contactdetail;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back_icon) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the request code the presenter's callNumber uses when it asks for RECORD_AUDIO.
        if (requestCode == 101) {
            JLog.i(TAG, "获取麦克风权限回调");
            if (PermissionUtil.hasRecordAudioPermission(this)) {
                JLog.i(TAG, "允许麦克风权限");

            } else {
                JLog.i(TAG, "拒绝麦克风权限");
                boolean showRationale = PermissionUtil.shouldShowAudioRationale(this);
                if (showRationale) {
                    Log.e(TAG, "麦克风权限返回的是true");
                } else {
                    Log.e(TAG, "麦克风权限返回的是false");
                    PackageUtils.showPermissionDialog(this, getResources().getString(R.string.record_audio_message),101);
                }
            }
        }
    }

    /**
     * The bundle becomes the intent extras; the fragment's presenter later reads the keys number,
     * name and contactId from the fragment's arguments.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
