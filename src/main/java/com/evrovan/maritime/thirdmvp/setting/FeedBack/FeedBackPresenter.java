/*
 * Sends user feedback text to the server and lets the user open a customer-service chat with their
 * account and device details attached. DoFeedBack asks for confirmation in a two-button dialog,
 * and only the right button starts the upload through UploadLogProcess. The upload result, success
 * or error, is shown through the attached view's one-button dialog. The view is set by attach and
 * cleared by detach, and the result callbacks skip the dialog when no view is attached. toQiyu
 * reads the stored account and device fields and hands them to QiyuUtil.
 */
package com.evrovan.maritime.thirdmvp.setting.FeedBack;

import android.content.Context;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.process.UploadLogProcess;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.QiyuUtil;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

public class FeedBackPresenter implements FeedBackContact.Presenter{

    private String TAG= FeedBackPresenter.class.getSimpleName();
    private final Context mContext;

    private FeedBackContact.View mview ;
    /**
     * Created once in the constructor and reused for every feedback submission.
     */
    private UploadLogProcess uploadLogProcess;

    public FeedBackPresenter(Context context) {
        mContext = context;
        uploadLogProcess = new UploadLogProcess(mContext);
    }


    @Override
    public void attach(BaseView view) {
        // The cast throws ClassCastException if the view passed in is not a FeedBackContact.View.
        mview= (FeedBackContact.View) view;
    }

    @Override
    public void detach() {
        mview=null;
    }


    @Override
    public void DoFeedBack(String content) {
        new thirdMTwoBtnDialog(mContext, mContext.getResources().getString(R.string.third_dialog_title),
                "是否提交反馈？", mContext.getResources().getString(R.string.clean_records_cancle),
                mContext.getResources().getString(R.string.confirm),
                new thirdMTwoBtnDialog.DialogCallback() {
            // The left button sends nothing; no upload starts unless the right button is pressed.
            @Override
            public void onleftEvent() {

            }

            @Override
            public void onrightEvent() {
                JLog.i(TAG,"上报反馈内容:\n"+content);
                // The first two arguments are fixed for every submission, and only the content
                // varies.
                uploadLogProcess.UploadLog("1", "title",
                        content, new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {
                        Log.i(TAG, "UploadLog onNext: " + s);
                        // The view may have been detached by the time the result arrives, so this
                        // guard prevents a NullPointerException.
                        if (mview == null) return;
                        mview.showOneBtnDialog("", "提交日志成功", "",null);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "onError: e " + e.toString());
                        if (mview == null) return;
                        // Message and code are joined with no separator, so a message "fail" with
                        // code 500 shows as "fail500".
                        mview.showOneBtnDialog("", e.getMsg()+e.getCode(), "",null);
                    }
                });
            }
        }).show();

    }


    @Override
    public void toQiyu() {
        // The account is the stored account, then "@", then the COMPANY_DOMAIN string resource.
        String account= UserInfoManager.readAccount(mContext)+"@"+
                mContext.getResources().getString(R.string.COMPANY_DOMAIN);
        String devinfo= SharedPrefUtil.getDeviceName(mContext);
        String AndroidVersion= SharedPrefUtil.getAndroidVersion(mContext);
        String AppVersion= SharedPrefUtil.getAppVersion(mContext);
        String IMEI= SharedPrefUtil.getImei(mContext);
        QiyuUtil.setQiyuUserInfo(mContext,account,devinfo, AndroidVersion,AppVersion,IMEI);

    }

    @Override
    public void start() {

    }
}
