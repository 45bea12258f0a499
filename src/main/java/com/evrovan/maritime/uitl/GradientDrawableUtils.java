/*
 * Builds GradientDrawable backgrounds in code: a solid fill, or a two-color vertical gradient.
 */
package com.evrovan.maritime.uitl;

import android.graphics.drawable.GradientDrawable;

public class GradientDrawableUtils {

    /**
     * 单纯的一个背景
     * @param color
     * @return
     */
    public static GradientDrawable drawSingleBg(int color){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }


    /**
     * 渐进
     * @param startColor
     * @param endColor
     * @return
     */
    public static GradientDrawable drawGradientBg(int startColor,int endColor){
        int[] color = { startColor, endColor};
        // The color array runs from the top edge (startColor) to the bottom edge (endColor).
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color);
        return drawable;
    }


}
