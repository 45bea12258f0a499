/*
 * Builds a one-button thirdMOneBtnDialog from string resources and shows it at once. The two
 * helpers differ only in the title resource and in whether a jump Intent is passed. Neither keeps
 * a reference to the dialog it shows.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.content.Intent;

import com.evrovan.maritime.R;

/**
 * One-button alerts: an error message (whose button may open a screen) and a friendly hint.
 */
public class MAlertDialog {

    /**
     * A null jump only closes the dialog.
     */
    public static void showErrorDialog(Context context, String message, Intent jump) {
        new thirdMOneBtnDialog(context, context.getString(R.string.third_dialog_title), message,
                context.getString(R.string.confirm2), jump).show();
    }

    public static void showFriendlyDialog(Context context, String message) {
        // The cast gives the null the type Intent, so this call takes the same constructor as
        // showErrorDialog, with no screen to open.
        new thirdMOneBtnDialog(context, context.getString(R.string.third_dialog_title2), message,
                context.getString(R.string.confirm2), (Intent) null).show();
    }
}
