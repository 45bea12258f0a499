/*
 * Handler that shows or dismisses the shared ThirdMProgressDialog according to each message's what
 * code, and passes user cancellation of the shown dialog to a ProgressCancelListener.
 */
package com.evrovan.maritime.subscribers.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.evrovan.maritime.ui.ThirdMProgressDialog;

/**
 * Bound to the constructing thread's Looper through Handler's no-argument constructor.
 */
public class ProgressDialogHandler extends Handler {
    public static final String TAG ="ProgressDialogHandler";

    public static final int SHOW_PROGRESS_DIALOG = 1;

    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private ProgressDialog progressDialog;

    private ProgressCancelListener mProgressCancelListener;

    private Context context;

    private boolean cancelable;

    private String mcontent;

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener,
                                 boolean cancelable) {
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;

    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:

                if (msg.getData() != null) {
                    // getString returns the default loading text when the key is missing or its
                    // value is null, so a ProgressObserver built without content, whose mContent
                    // is null, shows the default.
                    mcontent = msg.getData().getString("progresscontent", "加载中");
                }

                ThirdMProgressDialog.show(context, mcontent, "loading_whitebig_lot.json");
                // The cancel listener is set on each show, so cancelling the dialog, for example
                // with the back key, calls onCancelProgress on the listener given to the
                // constructor.
                ThirdMProgressDialog.getmProgressDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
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
