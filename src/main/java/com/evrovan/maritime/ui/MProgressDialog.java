/*
 * Adds nothing beyond a constructor that hands the context, content text and lotJson string
 * unchanged to ThirdMProgressDialog, from which all behaviour comes.
 */
package com.evrovan.maritime.ui;

import android.content.Context;

/**
 * The loading dialog under the name the screens use: show(Context, String) and cancle() are
 * ThirdMProgressDialog's single shared dialog.
 */
public class MProgressDialog extends ThirdMProgressDialog {

    public MProgressDialog(Context mContext, String mContent, String lotJson) {
        super(mContext, mContent, lotJson);
    }
}
