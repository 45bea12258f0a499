/*
 * Passes the given content view to SoftInputAdjuster.assistView, which does all the adjusting.
 */
package com.evrovan.maritime.uitl;

import android.view.View;

/**
 * Keeps an input above the soft keyboard in full-screen windows: the content view follows the
 * visible part of the window (SoftInputAdjuster).
 */
public class WorkAroundUtil {

    public static void assistActivity(View content) {
        SoftInputAdjuster.assistView(content);
    }
}
