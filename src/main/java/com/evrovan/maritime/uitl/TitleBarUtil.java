/*
 * Paints the status bar area, the window and the title bar of a screen with one drawable; the
 * three other public methods are aliases that all lead to setBackground.
 */
package com.evrovan.maritime.uitl;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrovan.maritime.R;

/**
 * Gives an older screen's status bar and title bar one background drawable: the status bar is made transparent
 * over the window, whose background becomes the drawable (the screen's layout covers the rest of it), and the title
 * bar (id mtoolbar) gets the same drawable.
 */
public class TitleBarUtil {

    public static void setBackground(Activity activity, int drawableRes) {
        Window window = activity.getWindow();
        // setStatusBarColor exists from Android 5.0; on older versions only the window and title
        // bar get the drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        window.setBackgroundDrawableResource(drawableRes);
        // The view is found only once the layout is set, so call this after setContentView; a
        // screen without mtoolbar just gets the window background.
        View titleBar = activity.findViewById(R.id.mtoolbar);
        if (titleBar != null) {
            titleBar.setBackgroundResource(drawableRes);
        }
    }

    // The names other screens call setBackground by.
    public static void setTitleBackground(Activity activity, int drawableRes) {
        setBackground(activity, drawableRes);
    }

    public static void setStatusBarBackground(Activity activity, int drawableRes) {
        setBackground(activity, drawableRes);
    }

    public static void setStatusBarDrawable(Activity activity, int drawableRes) {
        setBackground(activity, drawableRes);
    }
}
