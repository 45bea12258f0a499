/*
 * The launch screen: it shows the app version and holds startup until the user has accepted the
 * privacy agreement. onCreate stores push extras in the presenter, initialises the utility
 * library, requests the H5 content and then checks the agreement flag. Refusing exits every
 * tracked activity. Agreeing saves the flag and starts the presenter, and a user who has already
 * agreed gets the presenter started after a 500 ms delay. The presenter then calls back
 * showDialogView for a forced update or toThisActivity to move on.
 */
package com.evrovan.maritime.thirdmvp.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.ui.AgreementSmDialog;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.maritime.uitl.ActivityCollector;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.MarketUtil;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.process.UploadLogProcess;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

public class WelcomeSimpleActivity extends BaseSimpleActivity implements  WelcomeContract.View{
    private final String TAG = WelcomeSimpleActivity.class.getSimpleName();
    private thirdMOneBtnDialog dialog = null;
    private TextView tvVersion;
    private WelcomePresenter mWelPresenter;
    
    private boolean isFinally = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onCreat");
        // Runs before the presenter is started, so the push bundle is in place by the time toNext
        // navigates. This depends on mWelPresenter, which is assigned only in createPresenter.
        getIntentData();
        Utils.init(getApplication());
        mWelPresenter.getH5();
        checkPrivatePop();
    }

    private void checkPrivatePop(){
        Log.i(TAG,"checkPrivatePop");
        // The flag stays false until the user taps agree, and once saved, later launches skip the
        // dialog.
        if(!SharedPrefUtil.getAgreetMent(this)){
            AgreementSmDialog agreementSmdialog=new AgreementSmDialog(this, getResources().getString(R.string.agreesm_title),
                    getResources().getString(R.string.dialog_refuse), getResources().getString(R.string.dialog_agree),  new AgreementSmDialog.DialogCallback() {
                        @Override
                        public void onleftEvent() {
                            exitApp();
                        }

                        @Override
                        public void onrightEvent() {
                            SharedPrefUtil.setAgreetMent(true,WelcomeSimpleActivity.this);
                            // start() runs only after consent, so app init and the contact read
                            // never happen before the user agrees.
                            mWelPresenter.start();
                        }
                    });
            agreementSmdialog.show();


        }else{
            // A Handler created here posts to this main-thread looper, keeping the splash visible
            // for 500 ms before the presenter starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWelPresenter.start();
                }
            }, 500);
        }
    }
    private void exitApp() {
        // Finishes this screen, then clears both activity trackers, so nothing from the app
        // remains open after a refusal.
        finish();
        ActivityCollector.finishAll();
        AppManager.finishAllActivity();
    }


    private void getIntentData(){
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            // Only extras carrying is_push=true are forwarded. A missing key reads as false, so
            // ordinary launches reach the login screens with a null bundle.
            if(bundle!=null&&bundle.getBoolean("is_push")){
                mWelPresenter.setBundle(bundle);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_js_activity_welcome;
    }

    @Override
    protected void initView() {
        tvVersion = (TextView) findViewById(R.id.version_tv);
        tvVersion.setText(getVersion());
    }

    @Override
    public void onClick(View v) {

    }

    public String getVersion() {
        String version = "";
        String versionname = "";
        try {
            PackageInfo packageinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = packageinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Shows a fallback string in place of the version when the package lookup fails.
            return getString(R.string.can_not_find_version_name);
        }
        version = getString(R.string.version_name, versionname);
        return version;
    }

    public static void toThisNEWActivity(Context packageContext,Bundle bundle) {
        Intent intent = new Intent(packageContext, WelcomeSimpleActivity.class);
        // NEW_TASK lets this be started from a context that is not an activity, such as a receiver
        // handling a push.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(bundle!=null){
            // Copies the caller's extras so getIntentData can find is_push on the new screen.
            intent.putExtras(bundle);
        }
        packageContext.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        // The only place mWelPresenter is set, and onCreate uses it straight after super.onCreate.
        mWelPresenter = new WelcomePresenter(this);
        return mWelPresenter;
    }

    @Override
    protected void setupAppBar() {
        // The toolbar is hidden before the base class sets up the app bar.
        showNoToolbar();
        super.setupAppBar();
    }

    @Override
    public void showDialogView(final String downloadUrl, String message, boolean canHide) {

        // Builds a single-button dialog with a fixed title. Confirming opens the market page for
        // the trimmed download URL given by the presenter.
        new thirdMOneBtnDialog(this,"版本更新", message, getResources().getString(R.string.confirm), new  thirdMOneBtnDialog.DialogCallback() {
            @Override
            public void onEvent() {
                MarketUtil.toMarket(WelcomeSimpleActivity.this, downloadUrl.trim());
            }
        }).show();

    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.i(TAG,"* * * * * * * * * * * * * * * * * * *"+TAG+"onResume");
        JLog.i(TAG, "APP init ok into WelcomeSimpleActivity layout loading ok");

    }


    @Override
    public void showFailReason(int noCode) {

    }


    private void logUpload(){
        // Sends a startup report with type "1", logging success at info level and failure at error
        // level.
        new UploadLogProcess(this).UploadLog("1","title","启动上报",new SubscriberOnNextListener<String>(){
            @Override
            public void onNext(String s) {
                Log.i(TAG, "启动上报日志成功 UploadLog onNext: "+s);
            }

            @Override
            public void onError(ApiException e) {
                JLog.e(TAG, "启动上报日志失败 onError: e "+e.toString());

            }
        });
    }
}
