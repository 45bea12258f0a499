/*
 * Stand-in for youth Banner 1.4's page animations (com.youth.banner 1.4.x is not served): Default is the pager's
 * plain slide, which changes nothing on the pages.
 */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    /**
     * The library's Transformer also offers other animations, such as CubeIn and ZoomOut; only
     * Default is here.
     */
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
