/*
 * Observer that wraps a request in a loading dialog. onStart posts a show message, and onComplete
 * or onError posts a dismiss message and then drops the handler. Cancelling the dialog disposes
 * this observer, which ends the subscription. Error codes and optional toasts come from
 * NormalObserver.
 */
package com.evrovan.wificallingmidlibrary.subscribers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.evrovan.jlog.JLog;

public class ProgressObserver<T> extends NormalObserver<T> implements ProgressCancelListener {
    private String TAG = ProgressObserver.class.getSimpleName();
    /**
     * Set to null after the first dismiss, so any later show or dismiss call does nothing.
     */
    private ProgressDialogHandler mProgressDialogHandler;
    private String mContent;


    public ProgressObserver(SubscriberOnNextListener mSubscriberOnNextListener,
                            Context context) {
        super(mSubscriberOnNextListener, context);
        mProgressDialogHandler = new ProgressDialogHandler(context, this, true);

    }

    /**
     * mContent stays null here, so the dialog shows the default text.
     */
    public ProgressObserver(SubscriberOnNextListener mSubscriberOnNextListener,
                            Context context, boolean isShowErrorToast, boolean isShowErrorDialog) {
        super(mSubscriberOnNextListener, context, isShowErrorToast, isShowErrorDialog);
        mProgressDialogHandler = new ProgressDialogHandler(context, this, true);

    }

    /**
     * The content is set after the handler exists, but that is harmless because it is read only
     * when the show message is built in onStart.
     */
    public ProgressObserver(SubscriberOnNextListener mSubscriberOnNextListener, Context context, String content) {
        this(mSubscriberOnNextListener, context);
        this.mContent = content;
    }

    private void showProgressDialog() {
        Log.i(TAG, "showProgressDialog: ");
        if (mProgressDialogHandler != null) {
            Message message = mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG);
            Bundle bundle = new Bundle();
            bundle.putString("progresscontent", mContent);
            message.setData(bundle);
            mProgressDialogHandler.sendMessage(message);
        }

    }

    private void dismissProgressDialog() {
        Log.i(TAG, "dismissProgressDialog: ");
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG)
                    .sendToTarget();
            // Dropping the handler makes a second terminal event, such as onError after
            // onComplete, harmless.
            mProgressDialogHandler = null;
        }
    }

    @Override
    public void onStart() {
        JLog.e(TAG, "onStart() ");
        showProgressDialog();
    }

    @Override
    public void onComplete() {
        JLog.e(TAG, "onComplete ");
        dismissProgressDialog();
    }


    @Override
    public void onError(Throwable e) {
        // super runs first so that the error code and any toast are handled before the dialog
        // closes.
        super.onError(e);
        JLog.e(TAG, "onError e:" + e.toString());
        dismissProgressDialog();

    }

    @Override
    public void onCancelProgress() {
        // Disposing cancels the upstream, so no further onNext, onError or onComplete reaches the
        // listener, and the dialog the user cancelled stays closed.
        if (!this.isDisposed()) {
            this.dispose();
        }
    }
}
