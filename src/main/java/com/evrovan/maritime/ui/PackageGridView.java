/*
 * Overrides only measurement; width handling is left to GridView.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Package grid of the ordering screen. It sits inside a ScrollView, so it measures to the full
 * height of all its rows instead of scrolling on its own.
 */
public class PackageGridView extends GridView {

    public PackageGridView(Context context) {
        super(context);
    }

    public PackageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps its mode in the top two bits, so the largest size it can carry is
        // Integer.MAX_VALUE >> 2; with AT_MOST, this lets GridView report the height of every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
