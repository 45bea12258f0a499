/*
 * Runs the startup sequence for the welcome screen. start() initialises the app and may begin a
 * background contact read. If a view is attached, it then asks the server for the latest version.
 * When that answer or an error arrives, toNext either shows a forced-update dialog or routes to
 * the first-use, gesture or password login screen, passing along any push bundle given through
 * setBundle. The view must be attached before start() is called, or the version check and
 * navigation are skipped.
 */
package com.evrovan.maritime.thirdmvp.welcome;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.subscribers.NormalObserver;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.maritime.thirdmvp.login.bind.FirstUseSimpleActivity;
import com.evrovan.maritime.thirdmvp.login.offlinelogin.AAApasswordLoginSimpleActivity;
import com.evrovan.maritime.thirdmvp.login.offlinelogin.GestureloginSimpleActivity;
import com.evrovan.maritime.uitl.AppInit;
import com.evrovan.maritime.uitl.PermissionUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.bean2.response.VersionUpRp;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.process.LoginProcess;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.process.UploadLogProcess;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

public class WelcomePresenter implements WelcomeContract.Presenter {

    private final Context mContext;
    private String TAG = WelcomePresenter.class.getSimpleName();
    private WelcomeContract.View mView;
    private String account;
    private String password;
    private boolean isAutoLogin;
    private Bundle bundle;
    private UploadLogProcess uploadLogProcess;
    private String tomain_downurl = "";
    private String tomain_downmessage = "";
    private boolean isVersionUpdate = false;
    private boolean isForce;
    private String vfc = "noNeed";
    private final LoginProcess mLoginProcess;
    private boolean uploadState = false;
    /**
     * Static, so the in-progress guard covers every presenter instance and thread for as long as a
     * read is running.
     */
    private static boolean startRead;
    private final OtherProcess otherProcess;



    public WelcomePresenter(Context context) {
        this.mContext = context;
        mLoginProcess = new LoginProcess(mContext);
        otherProcess=new OtherProcess(mContext);
    }

    @Override
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void getH5(){
        Log.i(TAG,"getH5");
        // Passes a null listener, so nothing in this presenter reacts to the result.
        otherProcess.getRegisterfailInstruction(null);
    }
    /**
     * App init and the contact read always run, even when no view is attached. Only the version
     * check and the navigation are skipped in that case.
     */
    @Override
    public void start() {
        init();
        readContact();
        if (mView == null) {
            return;
        }
        VersionUpdate();
    }

    /**
     * Runs once the version check has answered (or failed). A forced update shows the update
     * dialog and nothing follows it.
     */
    private void toNext() {
        if (mView == null) {
            return;
        }
        if (isForce) {
            mView.showDialogView(tomain_downurl, tomain_downmessage, false);
            return;
        }

        // Looks up the gesture password under the stored account. An empty or missing value means
        // the user has never set one, so they are sent to first-use setup.
        String password = SharedPrefUtil.getGesturePassword(mContext, UserInfoManager.readAccount(mContext));
        Log.i(TAG, "gesturepassword:" + password);
        if (TextUtils.isEmpty(password)) {
            mView.toThisActivity(FirstUseSimpleActivity.class, null);//首次登陆
        } else if (SharedPrefUtil.getLocalLoginType(mContext) == 0) {
            mView.toThisActivity(GestureloginSimpleActivity.class, bundle);//手势
        } else {
            mView.toThisActivity(AAApasswordLoginSimpleActivity.class, bundle);//密码
        }
    }

    private void init() {
        AppInit.init(mContext.getApplicationContext());
    }

    private void readContact() {
        boolean ok = PermissionUtils.hasPermissions(mContext, Manifest.permission.READ_CONTACTS);
        // Below Android M, permissions are granted at install time, so the read proceeds there.
        // From M on it runs only if READ_CONTACTS is already granted, and no request is made here
        // when it is not.
        if (ok || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            JLog.i(TAG, "有读取联系人权限");
            new MyThread().start();
        }
    }

    public class MyThread extends Thread {
        @Override
        public void run() {
            // The flag is reset after both reads finish, so a later start() can read the contacts
            // again once the current read is done.
            if (!startRead) {
                startRead = true;
                Log.d(TAG, "联系人读取开始");
                ShortCut.readContacts(mContext.getApplicationContext());
                ShortCut.readContactsDetail();
                startRead = false;
                Log.d(TAG, "联系人读取完成");
            }
        }
    }

    @Override
    public void attach(BaseView view) {
        mView = (WelcomeContract.View) view;
    }

    @Override
    public void detach() {
        // Clearing the view makes a version callback that arrives late stop at toNext's null check
        // instead of navigating.
        mView = null;
        if (mLoginProcess != null) {
            mLoginProcess.releaseResources();
        }
    }


    @Override
    public void VersionUpdate() {
        Log.i(TAG, "VersionUpdate");
        String versionname = "";
        try {
            // If the lookup fails, versionname stays empty and is still sent to the server.
            PackageInfo packageinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionname = packageinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String finalVersionname = versionname;
        otherProcess.netVersionUpdate(versionname, new NormalObserver<VersionUpRp>(new SubscriberOnNextListener<VersionUpRp>() {
            @Override
            public void onNext(VersionUpRp versionUpRp) {
                // Both versions are compared as integers after the dots are removed. For example,
                // server "1.3.0" becomes 130 and local "1.2.10" becomes 1210. Because 130 is not
                // greater than 1210, no update is flagged.
                int newcode = Integer.parseInt(versionUpRp.getNewversioncode().replace(".", ""));
                int oldcode = Integer.parseInt(finalVersionname.replace(".", ""));
                if (newcode > oldcode) {//有新版本
                    JLog.i("loginjson", "newcode:" + newcode + " oldcode:" + oldcode);
                    String isforceupdating = versionUpRp.getIsforceupdating();
                    String downloadurl = versionUpRp.getDownloadurl();
                    String updating_message = versionUpRp.getUpdating_message();
                    // Only the exact text "true", after trimming, makes the update forced. Null,
                    // "TRUE" or any other value falls to the optional branch.
                    if (isforceupdating != null && isforceupdating.trim().equals("true")) {
                        JLog.i("VersionUpdate", "dailog版本强制更新" + updating_message);
                        isVersionUpdate = true;
                        tomain_downurl = downloadurl;
                        tomain_downmessage = updating_message;
                        isForce = true;
                    } else {
                        JLog.i("VersionUpdate", "dailog版本更新" + updating_message);
                        // An optional update stores the URL and message, but toNext reads them
                        // only when isForce is set. So the user goes straight on to login with no
                        // dialog.
                        isVersionUpdate = true;
                        tomain_downurl = downloadurl;
                        tomain_downmessage = updating_message;
                        isForce = false;
                    }

                }
                toNext();
            }

            @Override
            public void onError(ApiException e) {
                Log.i(TAG, "onError: e" + e.toString());
                // A failed check still moves on to login, with isForce left at its earlier value,
                // which is false unless an earlier answer set it.
                toNext();
            }
        },mContext));


    }
}
