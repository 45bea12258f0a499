/*
 * Holds no content or listeners of its own: the constructor only passes the context to
 * AppCompatDialog, so an instance shown as it stands has an empty window.
 */
package com.evrovan.maritime.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Dialog with an input and one button. The FAQ screen only declares a field of this type and
 * never opens one.
 */
public class MInputOntBtnDialog extends AppCompatDialog {

    public MInputOntBtnDialog(Context context) {
        super(context);
    }
}
