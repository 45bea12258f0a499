/*
 * Hosts RecordsDetailFragment for one call record and provides its title bar. The launching bundle
 * becomes the intent extras, and its titlename entry sets the title. The fragment's arguments come
 * from getBundle. Permission and activity results for a fixed set of request codes are forwarded
 * to PermissionAppUtils.onAudioResult. That set includes 10012, the code the fragment's call
 * permission request uses.
 */
package com.evrovan.maritime.thirdmvp.main.recordspage.recorddetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.ThirdBaseActivity;
import com.evrovan.maritime.uitl.PermissionAppUtils;
import com.evrovan.maritime.uitl.StatusBarUtil;

public class RecordsDetailActivity extends ThirdBaseActivity {
    /**
     * Default title, shown until initView reads titlename from the extras.
     */
    private String TitleName = "通话详情";
    private RecordsDetailFragment recordsDetailFragment;
    /**
     * Every key of data is copied into the intent extras; initView reads titlename from them, so
     * callers put it in the bundle.
     */
    public static void toThisActivity(Context context, Bundle data) {
        Intent intent = new Intent(context, RecordsDetailActivity.class);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_activity_recordsdetail;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter at activity level; the hosted fragment creates its own in its
        // createPresenter.
        return null;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this,getResources().getColor(R.color.white));
        //得到当前显示的fragment
        recordsDetailFragment = (RecordsDetailFragment) getSupportFragmentManager().findFragmentById(R.id.recorddetail_container);
        if(recordsDetailFragment==null){
            recordsDetailFragment = RecordsDetailFragment.newInstance();
            recordsDetailFragment.setArguments(getBundle());
            TitleName = getIntent().getExtras().getString("titlename");
            mAppBarTitle.setText(TitleName);
            JLog.i(TAG,"titlename:"+TitleName);
        }
        // Keeps the same fragment from being added to the container twice.
        if (!recordsDetailFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.recorddetail_container, recordsDetailFragment);
            transaction.commit();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back_icon:
                finish();
                break;
        }
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        // Shows whatever TitleName holds at app bar setup; initView sets the text again after
        // reading the extras.
        mAppBarTitle.setText(TitleName);
        mAppBarTitle.setVisibility(View.VISIBLE);
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers for these request codes go to PermissionAppUtils.onAudioResult; this set has
        // 1008 and 1009, which onActivityResult lacks, while that one adds 10013.
        if (requestCode == 1008 ||requestCode == 1009||requestCode == 1003
                ||requestCode == 10011||requestCode == 10012) {
            JLog.i(TAG,"获取麦克风权限回调");
            PermissionAppUtils.onAudioResult(this, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens started with these request codes are forwarded the same way as
        // permission answers.
        if(requestCode==1003
                ||requestCode==10011
                ||requestCode==10012
                ||requestCode==10013){
            JLog.i(TAG,"获取麦克风权限回调");
            PermissionAppUtils.onAudioResult(this, requestCode);
        }
    }
}
