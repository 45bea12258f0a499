/*
 * Reads a colour resource through Context.getColor from API 23 on, and through the Resources
 * getter on older releases, which lack the context method.
 */
package com.android.patternlockview.utils;

import android.content.Context;
import android.os.Build;

public class ResourceUtils {

    /**
     * 读取颜色资源
     *
     * @param context 上下文
     * @param colorRes 颜色资源 id
     * @return 颜色值
     */
    public static int getColor(Context context, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorRes);
        }
        return context.getResources().getColor(colorRes);
    }
}
