/*
 * Adds no behaviour of its own: the constructor passes the title, details, page url and picture
 * url straight to WexinSharePopupDialog.
 */
package com.evrovan.maritime.ui;

import android.content.Context;

/**
 * The WeChat share chooser of the current screens: the bottom dialog of WexinSharePopupDialog,
 * sharing the given title, details, H5 url and picture url to a WeChat chat or to Moments.
 */
public class thirdWexinSharePopupDialog extends WexinSharePopupDialog {

    public thirdWexinSharePopupDialog(Context mContext, String sharetitle, String sharedetails, String shareh5url, String sharepicurl) {
        super(mContext, sharetitle, sharedetails, shareh5url, sharepicurl);
    }
}
