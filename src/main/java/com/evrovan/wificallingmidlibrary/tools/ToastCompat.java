/*
 * Thin pass-through to Toast.makeText for text or a string resource; callers still call show() on
 * the returned Toast.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * The toasts of the app: the platform's Toast.
 */
public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
