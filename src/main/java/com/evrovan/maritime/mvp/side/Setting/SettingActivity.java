/*
 * Shows the settings screen: app version, two preference switches, change-password and about
 * entries, and an account button. The switches write straight to PrefStore. The version arrives
 * when loadData calls presenter.start, which calls back into showVersion. The account button exits
 * the app when no user is stored. Otherwise it opens a dialog whose two rows either log out
 * through SettingPresenterImpl.clearLocalData or finish every open activity. showProgress lets the
 * presenter show and hide a progress dialog.
 */
package com.evrovan.maritime.mvp.side.Setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.application.MyApplication;
import com.evrovan.maritime.constant.IntentKeys;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.mvp.resetpwd.ResetPwdActivity;
import com.evrovan.maritime.mvp.side.about.AboutActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.ActivityList;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.zcw.togglebutton.ToggleButton;

public class SettingActivity extends MBaseActivity implements SettingView {

    private final String tag = SettingActivity.class.getSimpleName();
    private Button cleanButton;
    /**
     * Kept as a field so onDestroy can cancel it if it is still showing.
     */
    private AlertDialog cleanDialog;
    private RelativeLayout changePasswordLayout, aboutLayout;
    private ToggleButton shockToggle;
    private ToggleButton dialtelVolumeToggle;
    private TextView versionText;

    /**
     * Concrete type so onClick can reach clearLocalData, which BasePresenter does not declare.
     */
    private SettingPresenterImpl presenter;

    @Override
    public void showVersion(String version) {
        // Appends the version to the current_version resource text; for example, a version of 2.1
        // appears right after that label.
        versionText.setText(getResources().getString(R.string.current_version) + version);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initView() {
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + tag + "initView");
        TitleBarUtil.setTitleBarBackground(this,R.drawable.gradation_title);
        versionText = (TextView) this.findViewById(R.id.currentversion_text);
        TextView currentNumber = (TextView) this.findViewById(R.id.current_number);
        cleanButton = (Button) this.findViewById(R.id.current_clean);
        cleanButton.setOnClickListener(this);
        changePasswordLayout = (RelativeLayout) this.findViewById(R.id.change_password_layout);
        changePasswordLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) this.findViewById(R.id.about_layout);
        aboutLayout.setOnClickListener(this);

        shockToggle = (ToggleButton) findViewById(R.id.connect_shock_switch);
        // The initial state comes from PrefStore and is applied before any listener is attached,
        // so these calls cannot trigger a write back.
        if (PrefStore.isCalledVibrator(this)) {
            shockToggle.setToggleOn();
        } else {
            shockToggle.setToggleOff();
        }

        shockToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean b) {
                // Each flip is saved immediately; there is no separate save step.
                applyConnectShock(b);
            }
        });

        dialtelVolumeToggle = (ToggleButton) findViewById(R.id.dialtel_volume_switch);
        if (PrefStore.isDialtelVolume(this)){
            dialtelVolumeToggle.setToggleOn();
        }else {
            dialtelVolumeToggle.setToggleOff();
        }

        dialtelVolumeToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean b) {
                applyDialtelVolume(b);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // start calls showVersion, which uses versionText, so initView must already have assigned
        // it.
        presenter.start();
    }

    @Override
    protected void setupTitle() {
        super.setupTitle();
        titleText.setText("我的设置");
        leftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            MProgressDialog.show(this, null);
        } else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_icon:
                finish();
                break;
            case R.id.current_clean:
                JLog.e(tag, tag + "点击---current_clean");
                // A null or empty stored user means nobody is logged in, so the app exits directly
                // with no dialog.
                if (UserPrefs.getUser(SettingActivity.this) == null || UserPrefs.getUser(SettingActivity.this).equals("")) {
                    MyApplication.getInstance().exitApp();
                } else {
                    LinearLayout cleanLayout = (LinearLayout) LayoutInflater.from(SettingActivity.this).inflate(R.layout.currentitem_clean, null);
                    cleanDialog = new AlertDialog.Builder(this).create();
                    cleanDialog.setCanceledOnTouchOutside(true);
                    // The dialog is shown first so its window exists with its own content
                    // installed; the custom layout then replaces that content.
                    cleanDialog.show();
                    cleanDialog.getWindow().setContentView(cleanLayout);
                    RelativeLayout currentCancel = (RelativeLayout) cleanLayout.findViewById(R.id.currentAcount_exit);
                    RelativeLayout currentOk = (RelativeLayout) cleanLayout.findViewById(R.id.current_exit);
                    // The currentAcount_exit row logs out: it dismisses the dialog first, then
                    // clearLocalData resets stored data and sends the logout request.
                    currentCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cleanDialog.dismiss();
                            presenter.clearLocalData();
                        }
                    });

                    // The current_exit row closes all screens; nothing here clears the stored
                    // user.
                    currentOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //关闭activity栈中所有界面
                            ActivityList.finishAll();
                        }
                    });
                }
                break;
            case R.id.change_password_layout:
                Bundle bundle = new Bundle();
                // Marks the reset-password screen as a change made from settings: isChange is true
                // and COMFROM_EXTRA names SettingActivity.
                bundle.putBoolean("isChange", true);
                bundle.putString(IntentKeys.COMFROM_EXTRA, SettingActivity.class.getSimpleName());
                ResetPwdActivity.start2(this, bundle);
                break;
            case R.id.about_layout:
                AboutActivity.start(this, null);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the activity goes away, so the dialog's window is not left attached to
        // a destroyed activity.
        if (cleanDialog != null) {
            cleanDialog.cancel();
        }
        super.onDestroy();
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + tag + "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * *" + tag + "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * *" + tag + "onResume");
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new SettingPresenterImpl(this);
        return presenter;
    }

    /**
     * Opens this screen from any caller; extras may be null, in which case the intent carries
     * none.
     */
    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, SettingActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * Persists the shock switch via PrefStore.setCalledVibrator.
     */
    private void applyConnectShock(boolean isOn) {
        PrefStore.setCalledVibrator(isOn, this);
    }

    /**
     * Persists the dialtel volume switch via PrefStore.setDialtelVolume.
     */
    private void applyDialtelVolume(boolean isOn) {
        PrefStore.setDialtelVolume(isOn, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_setting;

    }
}
