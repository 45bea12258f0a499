/*
 * Backs the feedback page with two actions. One opens the customer-service chat with user and
 * device details. The other is a confirmed upload through LogUploader whose result is shown as a
 * toast. The view set by attachView hears of success only while still attached.
 */
package com.evrovan.maritime.mvp.side.CallCenter.FeedBack;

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

    private FeedBackView view;
    private String TAG = FeedBackPresenterImpl.class.getSimpleName();

    /**
     * Context from FeedBackFragment's activity. The confirm dialog, the prefs lookups and the
     * toasts all use it.
     */
    private final Context context;

    public FeedBackPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(BaseView v) {
        this.view = (FeedBackView) v;
    }

    @Override
    public void start() {

    }

    /**
     * 调起七鱼客服SDK
     * 传递用户信息
     */

    public void sendContactInfo() {


        // The chat receives an email built from the stored user id and the domain string, so user
        // U and domain D give "U@D". It also receives the device name, Android version and app
        // version.
        String email = UserPrefs.getUser(context) + "@" +
                context.getResources().getString(R.string.COMPANY_DOMAIN);
        String phone = PrefStore.getDeviceName(context);
        String customizedPage = PrefStore.getAndroidVersion(context);
        String driver = PrefStore.getAppVersion(context);
        //启动七鱼客服SDK
        QiyuSupport.openFeedbackChat(context, email, phone, customizedPage, driver);
    }

    @Override
    public void detachView() {
        view = null;
    }


    private LogUploader feedbackService;


    public void submitFeedback(final String feedback) {
        // Nothing is sent until the positive button is pressed; the negative button only closes
        // the dialog.
        feedbackService = new LogUploader();
        new AlertDialog.Builder(context)
                .setMessage("是否提交反馈？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The typed text is written to the log here; upload itself receives the
                        // context, the user id and a callback.
                        JLog.i(TAG, "上报反馈内容:\n" + feedback);

                        feedbackService.upload(context,
                                UserPrefs.getUser(context),
                                new LogUploader.UploadCallback() {

                                    @Override
                                    public void onFailure(String errorInfo) {
                                        ToastUtils.showToast(context, "反馈失败！");
                                    }

                                    @Override
                                    public void onSuccess() {
                                        ToastUtils.showToast(context, "反馈成功！");
                                        // The view may have been detached while the upload ran,
                                        // hence the null check.
                                        if (view != null) {
                                            view.onFeedbackSuccess();
                                        }
                                    }
                                });
                    }
                })
                .setNegativeButton("取消", null).setTitle("提示").show();
    }
}
