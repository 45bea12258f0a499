/*
 * Checks the server for a newer app version on behalf of the About screen. VersionUpdate shows
 * loading, reads the installed versionName and sends it to OtherProcess.netVersionUpdate. On a
 * reply it hides loading, compares the two versions as integers with the dots removed, and passes
 * the download URL, message and force flag to the view only when the server's version is higher.
 * On any error it shows a "latest version" message. mView is used without null checks, so attach
 * must come before start or VersionUpdate, and detach must not happen while a request is pending.
 */
package com.evrovan.maritime.thirdmvp.setting.about;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.subscribers.NormalObserver;
import com.evrovan.wificallingmidlibrary.bean2.response.VersionUpRp;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;

public class AboutPresenter implements AboutContact.Presenter{

    private  String TAG= AboutPresenter.class.getSimpleName();

    private final Context mContext;
    private AboutContact.View mView;
    /**
     * isForce and the two tomain_ fields keep the values from the last reply that reported a newer
     * version.
     */
    private boolean isForce;

    private String tomain_downurl="";
    private String tomain_downmessage= "";
    private boolean isVersionUpdate =false;
    OtherProcess otherProcess;

    public AboutPresenter(Context mcontext) {
        mContext =mcontext;
        otherProcess=new OtherProcess(mcontext);
    }


    @Override
    public void start() {
        // start only makes sure no loading dialog is showing.
        mView.showLoading(false);
    }

    @Override
    public void attach(AboutContact.View view) {
        mView=view;
    }

    @Override
    public void detach() {
        mView=null;
    }

    @Override
    public void VersionUpdate() {
        JLog.i(TAG,"VersionUpdate");
        mView.showLoading(true);
        // Stays empty if the package lookup throws.
        String versionname = "";
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionname = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        JLog.i(TAG, TAG + "netVersionUpdate--start");
        // Copied into a final local so the anonymous callback can read it.
        final String finalVersionname = versionname;

        otherProcess.netVersionUpdate(versionname,
                new NormalObserver<>(new SubscriberOnNextListener<VersionUpRp>() {
            @Override
            public void onNext(VersionUpRp versionUpRp) {
                mView.showLoading(false);
                // Dots are removed before parsing, so "1.5.0" becomes 150 and "1.4.0" becomes 140;
                // 150 > 140 shows the dialog, while an equal or lower server version shows nothing
                // beyond hiding loading.
                int newcode = Integer.parseInt(versionUpRp.getNewversioncode().replace(".", ""));
                int oldcode = Integer.parseInt(finalVersionname.replace(".", ""));
                if (newcode > oldcode) {
                    JLog.i("loginjson","newcode:"+newcode +" oldcode:"+oldcode);
                    String isForce = versionUpRp.getIsforceupdating();
                    String notice = versionUpRp.getDownloadurl();
                    String newversionmsg = versionUpRp.getUpdating_message();
                    // Forced only when the flag, after trimming, equals "true" exactly
                    // (case-sensitive); null or any other text counts as optional.
                    if (isForce != null && isForce.trim().equals("true")) {
                        JLog.i("VersionUpdate", "dailog版本强制更新"+newversionmsg);
                        isVersionUpdate = true;
                        tomain_downurl =notice;
                        tomain_downmessage = newversionmsg;
                        AboutPresenter.this.isForce = true;
                    } else {
                        JLog.i("VersionUpdate", "dailog版本更新"+newversionmsg);
                        isVersionUpdate = true;
                        tomain_downurl = notice;
                        tomain_downmessage = newversionmsg;
                        AboutPresenter.this.isForce = false;
                    }
                    // The qualified field is passed here, not the local String of the same name
                    // declared inside this branch.
                    mView.showDialogView(tomain_downurl, tomain_downmessage, AboutPresenter.this.isForce);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Any failure, network or server, is shown to the user as "already the latest
                // version".
                mView.showLoading(false);
                mView.showOneBtnDialog("","当前已是最新版本","",null);
            }
        },mContext));
    }
}
