/*
 * Observer that shows a progress dialog while a request runs: onStart posts a show message to its
 * ProgressDialogHandler, onComplete or onError posts a dismiss, and cancelling the dialog disposes
 * this observer through onCancelProgress. Error toasts and dialogs still come from NormalObserver.
 */
package com.evrovan.maritime.subscribers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.subscribers.progress.ProgressCancelListener;
import com.evrovan.maritime.subscribers.progress.ProgressDialogHandler;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleView;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;

public class ProgressObserver<T> extends NormalObserver<T>  implements ProgressCancelListener{

    private String TAG=ProgressObserver.class.getSimpleName();

    /**
     * Created in each constructor with this observer as the cancel listener; it is set to null on
     * dismissal, so after onComplete or onError any further show or dismiss calls do nothing.
     */
    private ProgressDialogHandler mProgressDialogHandler;

    /**
     * Dialog text; when it stays null the handler falls back to its default loading text.
     */
    private String mContent;

    private BaseSimpleView baseSimpleView;

    public ProgressObserver(SubscriberOnNextListener subscriberOnNextListener, Context context) {
        super(subscriberOnNextListener, context);
        // The handler runs dialog work on the Looper of the thread that builds this observer.
        mProgressDialogHandler=new ProgressDialogHandler(context,this,true);
    }

    public ProgressObserver( SubscriberOnNextListener subscriberOnNextListener, Context context,boolean isShowErrorToast,boolean isShowErrorDialog) {
        super(subscriberOnNextListener, context,isShowErrorToast,isShowErrorDialog);
        mProgressDialogHandler=new ProgressDialogHandler(context,this,true);
    }

    public ProgressObserver(SubscriberOnNextListener subscriberOnNextListener, Context context,String content) {
        this(subscriberOnNextListener,context);
        mContent=content;
    }

    public ProgressObserver(SubscriberOnNextListener subscriberOnNextListener, Context context,String content, BaseSimpleView baseSimpleView,boolean isShowErrorToast,boolean isShowErrorDialog) {
        this(subscriberOnNextListener,context,isShowErrorToast,isShowErrorDialog);
        this.baseSimpleView = baseSimpleView;
        mContent=content;
    }

    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            // The content travels in a Bundle under the key progresscontent, which
            // ProgressDialogHandler reads back.
            Message message = mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG);
            Bundle bundle = new Bundle();
            bundle.putString("progresscontent", mContent);
            message.setData(bundle);
            mProgressDialogHandler.sendMessage(message);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            mProgressDialogHandler = null;
        }
    }

    @Override
    public void onStart() {
        JLog.e(TAG,"onStart() ");
        showProgressDialog();
    }

    @Override
    public void onComplete() {
        JLog.e(TAG,"onComplete ");
        dismissProgressDialog();
    }


    @Override
    public void onError(Throwable e) {
        // super.onError runs first, so the error toast or dialog logic happens before the progress
        // dismissal is queued.
        super.onError(e);
        JLog.e(TAG,"onError e:"+e.toString());
        dismissProgressDialog();
    }

    @Override
    public void onCancelProgress() {
        // The guard keeps a repeated cancel from disposing twice.
        if (!this.isDisposed()) {
            this.dispose();
        }
    }
}
