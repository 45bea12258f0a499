/*
 * Handler that shows or hides the shared ThirdMProgressDialog in response to two message codes,
 * doing the dialog work on its own looper. A show message reads its text from the message bundle
 * and links the dialog's cancel event to the ProgressCancelListener. A dismiss message closes the
 * dialog.
 */
package com.evrovan.wificallingmidlibrary.subscribers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class ProgressDialogHandler extends Handler {
    public static final String TAG = "ProgressDialogHandler";
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;
    private ProgressCancelListener mProgressCancelListener;
    private ProgressDialog progressDialog;
    private Context context;
    private boolean cancelable;
    private String mcontent;

    public ProgressDialogHandler(Context context,
                                 ProgressCancelListener mProgressCancelListener, boolean cancelable) {
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                // Message.getData creates a bundle when none exists, so this branch always runs.
                // getString falls back to "加载中" when the key is absent or holds null, so a null
                // content from ProgressObserver still shows text.
                if (msg.getData() != null) {
                    mcontent = msg.getData().getString("progresscontent", "加载中");
                }
                // A new dialog is created only if none is showing, so the cancel listener below
                // attaches to whichever dialog is current.
                ThirdMProgressDialog.show(context, mcontent, "loading_whitebig_lot.json");
                ThirdMProgressDialog.getmProgressDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The listener is stored unchecked, so a null one would throw here when
                        // the user cancels.
                        mProgressCancelListener.onCancelProgress();
                    }
                });
                break;
            case DISMISS_PROGRESS_DIALOG:
                ThirdMProgressDialog.cancle();
                break;
        }
    }

}
