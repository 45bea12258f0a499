/*
 * Carries out the feedback screen's actions: confirming and uploading feedback through
 * LogUploader, and opening the customer-service chat with the user's identity and device details.
 * The hosting screen attaches and detaches the view. The view is used only to close that screen
 * after a successful upload.
 */
package com.evrovan.maritime.mvp.side.FeedBack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.api.LogUploader;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.QiyuSupport;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

public class FeedBackPresenterImpl implements BasePresenter {
    private String tag = FeedBackPresenterImpl.class.getSimpleName();
    private FeedBackView view;
    private final Context context;
    /**
     * Replaced by a fresh LogUploader on each submitFeedback call.
     */
    private LogUploader feedbackRequest;

    /**
     * Must be an activity context, since submitFeedback builds an AlertDialog with it.
     */
    public FeedBackPresenterImpl(Context context) {
        this.context = context;
    }


    @Override
    public void start() {

    }

    @Override
    public void attachView(BaseView view) {
        this.view = (FeedBackView) view;
    }


    @Override
    public void detachView() {
        this.view = null;
    }


    /**
     * Nothing is sent until the user presses the confirm button; the cancel button just dismisses
     * the dialog. On success a toast is shown and the view is closed; on failure only a toast
     * appears, so the screen stays open for another try.
     */
    public void submitFeedback(final String content) {
        feedbackRequest = new LogUploader();

        new AlertDialog.Builder(context).setMessage("是否提交反馈？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                JLog.i(tag,"上报反馈内容:" + "\n" + content);
                feedbackRequest.upload(context, UserPrefs.getUser(context),new LogUploader.UploadCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showToast(context, "反馈成功！");
                        // The view may have been detached by the time the upload reports back.
                        if (view != null) {
                            view.closeView();
                        }
                    }

                    @Override
                    public void onFailure(String description) {
                        ToastUtils.showToast(context, "反馈失败！");
                    }
                });
            }
        }).setNegativeButton("取消", null).setTitle("提示").show();
    }

    public void openCustomerService(){
        // The chat id is the stored user name, then '@', then the COMPANY_DOMAIN string resource.
        String kfid = UserPrefs.getUser(context)
                + "@"
                + context.getResources().getString(R.string.COMPANY_DOMAIN);
        String deviceName = PrefStore.getDeviceName(context);
        String androidid = PrefStore.getAndroidVersion(context);
        String app_version = PrefStore.getAppVersion(context);
        QiyuSupport.openFeedbackChat(context,kfid, deviceName,androidid,app_version);
    }
}
