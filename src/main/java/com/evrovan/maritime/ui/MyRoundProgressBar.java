/*
 * Keeps only the context, for initDialog. Both methods call ThirdMProgressDialog statically, so
 * closing does not depend on this instance's context.
 */
package com.evrovan.maritime.ui;

import android.content.Context;

/**
 * The oldest screens' waiting indicator: initDialog shows the app's loading dialog, colseDialog closes it.
 */
public class MyRoundProgressBar {
    private final Context context;

    public MyRoundProgressBar(Context context) {
        this.context = context;
    }

    public void initDialog() {
        // No text is passed: the content argument is null.
        ThirdMProgressDialog.show(context, null);
    }

    public void colseDialog() {
        ThirdMProgressDialog.cancle();
    }
}
