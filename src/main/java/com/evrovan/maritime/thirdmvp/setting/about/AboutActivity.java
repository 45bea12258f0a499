/*
 * Shows the About screen, which has the installed version name, links to the service agreement and
 * privacy policy pages, and a row that asks AboutPresenter to check for a newer version. Clicks on
 * the three views all go to onClick, which switches on the view id. When the presenter finds an
 * update, it calls showDialogView, whose only button opens the download link through MarketUtil.
 * showLoading shows or cancels a shared progress dialog while the check runs.
 */
package com.evrovan.maritime.thirdmvp.setting.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.thirdmvp.setting.AgreementActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.maritime.uitl.MarketUtil;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

public class AboutActivity extends BaseSimpleActivity implements AboutContact.View {

    private TextView tvAbout;
    private TextView tvCurrentVersion;
    private TextView tvProtoly;
    private TextView tvPrivateSm;

    private View Line;
    private LinearLayout versionRpdateRl;
    /**
     * Assigned only inside createPresenter, which both returns the presenter and keeps this typed
     * reference to it.
     */
    private AboutPresenter aboutPresenter;


    /**
     * 供外部调用的跳转至次界面方法的封装
     * @param context
     * @param bundle
     */
    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AboutActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // aboutPresenter must already be set by createPresenter at this point, or start throws a
        // NullPointerException.
        aboutPresenter.start();
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        // The title is blank on this screen, and only the back icon is shown.
        mAppBarTitle.setText("");
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this,getResources().getColor(R.color.white));


        tvAbout=findViewById(R.id.tv_about);
        Line=findViewById(R.id.line);
        versionRpdateRl=findViewById(R.id.version_update_ll);
        tvCurrentVersion=findViewById(R.id.tv_current_version);
        // Shows the label followed by the installed version name, for example "Version 1.4.0".
        tvCurrentVersion.setText("Version "+GetVersionCode());

        /*隐私政策和用户协议*/
        tvProtoly=findViewById(R.id.user_protocal);
        tvPrivateSm=findViewById(R.id.user_private_statement);
        tvProtoly.setOnClickListener(this);
        tvPrivateSm.setOnClickListener(this);
        versionRpdateRl.setOnClickListener(this);
        // The separator view is hidden whenever this screen is built.
        Line.setVisibility(View.GONE);
    }

    // 获取当前应用的版本名
    private String GetVersionCode() {
        // If the package lookup throws, the method falls back to "1.4.0" so the label always has
        // text.
        String versionName = "1.4.0";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "1.4.0";
        }
        JLog.i(TAG,"version:"+versionName);
        return versionName;
    }

    @Override
    protected BasePresenter createPresenter() {
        return aboutPresenter=new AboutPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_icon:
                finish();
                break;
            // The presenter shows loading, queries the server and reports back through
            // showDialogView or showOneBtnDialog.
            case R.id.version_update_ll:
                aboutPresenter.VersionUpdate();
                break;
            case R.id.user_protocal:
                // Both agreement URLs come from shared preferences, so their pages open whatever
                // was last saved there.
                String service=SharedPrefUtil.getServiceurl(this);
                toAgreementActivity("服务协议",service);
                break;
            case R.id.user_private_statement://隐私条例
                String privcy=SharedPrefUtil.getPrivacyurll(this);
                toAgreementActivity("隐私政策",privcy);
                break;
            default:
                break;
        }
    }

    @Override
    public void showDialogView(final String downloadUrl,String msg,boolean forceUpdate) {
        new thirdMOneBtnDialog(this,"版本更新",msg,getResources().getString(R.string.confirm),
                new thirdMOneBtnDialog.DialogCallback() {
            @Override
            public void onEvent() {
                MarketUtil.toMarket(AboutActivity.this, downloadUrl.trim());
            }
        }).show();
    }

    private void toAgreementActivity(String titleStr,String urll){
        Bundle bundle = new Bundle();
        // The URL and title are passed to AgreementActivity in a Bundle under the keys "url" and
        // "title".
        bundle.putString("url", urll);
        bundle.putString("title", titleStr);
        AgreementActivity.toThisActivity(this, bundle);
    }

    @Override
    public void showLoading(boolean isShow) {
        // true shows the progress dialog and false cancels it, so the two calls must come in pairs
        // around each request.
        if (isShow){
            MProgressDialog.show(this,null);
        }else {
            MProgressDialog.cancle();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_activity_about;
    }
}
