/*
 * Shows the emergency-number list and starts a call when an entry is tapped. On create, the
 * presenter parses the saved whitelist and hands it to showWhiteList, which builds the adapter. A
 * tap stores the number, checks the shared network-error text, then makes sure RECORD_AUDIO is
 * granted before asking the presenter to open the call screen. The permission result resumes the
 * call with the stored number, since the request callback carries no number of its own.
 */
package com.evrovan.maritime.thirdmvp.main.recordspage.emergencycall;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.Adapter.thirdEmAdapter;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.MBaseActivity;
import com.evrovan.maritime.uitl.NetCodeShowUtil;
import com.evrovan.maritime.uitl.PermissionUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.bean.White_list;

import java.util.List;

public class EmergencyCallActivity extends MBaseActivity implements EmergencyCallContact.View {

    private RecyclerView rvData;
    private thirdEmAdapter thirdemAdapter;
    private EmergencyCallPresenter emergencyCallPresenter;
    /**
     * Number from the last tapped entry, kept so the permission callback can call it after the
     * user grants access.
     */
    private String emergencyNumber;


    /**
     * Starts this screen, copying the bundle's extras when one is given.
     */
    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, EmergencyCallActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_emergencycall;
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText(getResources().getString(R.string.emergency_call));
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));
        rvData = findViewById(R.id.emergent_call_list);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        rvData.setLayoutManager(linearlayoutmanager);
    }

    @Override
    protected BasePresenter createPresenter() {
        emergencyCallPresenter = new EmergencyCallPresenter(this);
        return emergencyCallPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // emergencyCallPresenter is only assigned in createPresenter, so this line needs that to
        // have run inside super.onCreate.
        emergencyCallPresenter.GetWhiteDate(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; other clicks do nothing.
        if (v.getId() == R.id.left_back_icon) {
            finish();
        }
    }

    private void checkPermission(String phonenumber) {
        // Below API 23 permissions are granted at install, so the call goes straight to the
        // presenter there; request code 1009 is matched in onRequestPermissionsResult.
        if (!PermissionUtils.hasRecordAudio(this) && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1009);
        } else {
            emergencyCallPresenter.callNumber(phonenumber);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1009) {
            JLog.i(TAG, "获取麦克风权限回调");
            if (PermissionUtils.hasRecordAudio(this)) {
                JLog.i(TAG, "允许麦克风权限");
                emergencyCallPresenter.callNumber(emergencyNumber);
            } else {
                JLog.i(TAG, "拒绝麦克风权限");
                // When the system will no longer show its own prompt, the user is sent to a hint
                // with request code 1003, whose result onActivityResult only logs.
                if (PermissionUtils.shouldShowRecordAudio(this)) {
                    Log.e(TAG, "麦克风权限返回的是true");
                } else {
                    Log.e(TAG, "麦克风权限返回的是false");
                    UserMsgLimitSp.requestPermissionHint(this, getResources().getString(R.string.record_audio_message), 1003);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003) {
            if (PermissionUtils.hasRecordAudio(this)) {
                JLog.i(TAG, "允许麦克风权限");

            } else {
                JLog.i(TAG, "拒绝麦克风权限");
            }
        }
    }

    @Override
    public void showWhiteList(List<White_list> lists) {
        JLog.i(TAG, "lists:" + lists.size());
        // A new adapter replaces the old one on every call.
        thirdemAdapter = new thirdEmAdapter(lists, this);
        thirdemAdapter.setOnItemClickListener(new thirdEmAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                emergencyNumber = lists.get(position).getPhonenumber();
                callnumber(emergencyNumber);
            }
        });
        rvData.setAdapter(thirdemAdapter);

    }

    private void callnumber(String emergencyNumber) {
        //无网络时提示
        if (ShortCut.OldErrinfoMap[0] != null && ShortCut.OldErrinfoMap[0].equals(getResources().getString(R.string.nonet))) {
            NetCodeShowUtil.showAndNeJump(this, 4000002, null, null);
            return;
        } else {
            checkPermission(emergencyNumber);
        }
    }

}
