/*
 * Three independent status bar helpers: one paints the bar a solid colour and picks the icon shade
 * to match, one lets a window background drawable show through it, and one reads its height from
 * the system dimension resource.
 */
package com.evrovan.maritime.uitl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具: status bar colour or background, and its height.
 */
public class StatusBarUtil {

    /**
     * Colours the status bar; on a light colour the bar's icons turn dark so they stay readable.
     */
    public static void setStatusBarDrawableColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent-status flag would override the colour set below, and the system paints the
        // bar's colour only while DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // Starting from the current flags keeps the other visibility bits unchanged; only the
            // light-bar bit is set or cleared.
            int flags = decorView.getSystemUiVisibility();
            // Perceived brightness (ITU-R BT.601) above the middle counts as light.
            double brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
            // White gives 255 and dark icons; 0xFF2196F3 gives 0.299*33 + 0.587*150 + 0.114*243 ≈
            // 125.6, so the flag is cleared and the icons stay light.
            if (brightness > 127) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Makes the status bar transparent over the given drawable, which fills the window background.
     */
    public static void setBackground(Activity activity, int drawableRes) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The drawable becomes the window background, which is what shows under the transparent
        // bar wherever the layout leaves room.
        window.setBackgroundDrawableResource(drawableRes);
    }

    /**
     * Height of the status bar in pixels, 0 when the system defines none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, hence the 0 fallback.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
