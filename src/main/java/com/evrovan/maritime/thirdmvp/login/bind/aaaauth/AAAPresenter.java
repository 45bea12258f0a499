/*
 * Checks a phone number and password, then sends them to OtherProcess.certificate and reports the
 * result through the attached view. attach sets the view and detach clears it, and the network
 * callbacks check it for null, so a reply that arrives after detach shows nothing. On success a
 * one-button dialog appears. Its button notifies ShortCut.MineHandler and closes the view's
 * Activity.
 */
package com.evrovan.maritime.thirdmvp.login.bind.aaaauth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.basedialog.OneBtnDialogCallback;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.bean2.response.XmlCertifiRp;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.netbyokhttp.NetCodePortal;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;

public class AAAPresenter implements AAAContract.Presenter {
    private final static String TAG = "AAAPresenter";


    Context context;
    /**
     * Set by attach and cleared by detach. checkParams and both certificate callbacks read it.
     */
    AAAContract.View view;

    private final OtherProcess otherProcess;



    public AAAPresenter(Context context) {
        this.context = context;
        otherProcess = new OtherProcess(context);
    }

    @Override
    public void attach(AAAContract.View view) {
        this.view = view;
    }

    @Override
    public void detach() {
        this.view = null;
    }

    @Override
    public void start() {

    }

    /**
     * Stops at the first failed check. checkParams has already shown the reason, so nothing more
     * is reported here.
     */
    @Override
    public void aaaauth(String phone, String password) {
        //参数合法性判断
        if(!checkParams(phone, password)) return;

        //去认证
        certificate(phone, password);
    }

    private void certificate(String phone , String aaapassword){
        otherProcess.certificate(phone, aaapassword, new SubscriberOnNextListener<XmlCertifiRp>() {
            @Override
            public void onNext(XmlCertifiRp certifyRp) {
                JLog.i(TAG, "certificate onNext: ");
                // A reply that arrives after detach is dropped without any dialog.
                if(view == null) return;

                view.showOneBtnDialog("", "认证成功", "", new OneBtnDialogCallback() {
                    @Override
                    public void onClick() {
                        // Message 100001 is sent only when the shared handler exists. The cast
                        // below requires the attached view to be an Activity, which
                        // AAAauthSimpleActivity is.
                        if(ShortCut.MineHandler != null)
                            ShortCut.MineHandler.sendEmptyMessage(100001);
                        ((Activity) view).finish();;
                    }
                });
            }

            @Override
            public void onError(ApiException certifyException) {
                JLog.e(TAG, "certificate onError: " + certifyException.toString());

                if(view == null) return;

                // Hides any progress dialog before showing the error, whose text NetCodePortal
                // looks up from the error code.
                view.showProgressDialog(false, "");
                view.showOneBtnDialog("", NetCodePortal.getDes(certifyException.getCode()), "", null);
            }
        });
    }

    /**
     * 参数校验
     */
    private boolean checkParams(String phone, String password){
        Log.i(TAG, "checkParams:" + phone);
        // With no view there is nowhere to report errors, so the request is refused without a
        // message. After that the phone is checked first, then the password, and only the first
        // failure shows a dialog.
        if(view == null) return false;

        //号码合法性判断
        if(!ShortCut.isPhoneNumber(phone)){
            view.showOneBtnDialog(context.getResources().getString(R.string.third_dialog_title),
                    "请输入正确的号码", context.getResources().getString(R.string.confirm), null);
            return false;
        }

        //密码合法性判断
        if(TextUtils.isEmpty(password)){
            view.showOneBtnDialog(context.getResources().getString(R.string.third_dialog_title),
                    "请输入上网密码", context.getResources().getString(R.string.confirm), null);
            return false;
        }
        return true;
    }
}
