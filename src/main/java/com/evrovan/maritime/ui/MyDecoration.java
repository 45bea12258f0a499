/*
 * Forwards its arguments to the support library's DividerItemDecoration unchanged, so the line
 * drawn is that class's default divider from the theme's listDivider attribute.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * The divider line between the rows of an older screen's list; orientation is LinearLayoutManager's (1 = vertical).
 */
public class MyDecoration extends DividerItemDecoration {

    public MyDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
