/*
 * Adds only a context constructor, which keeps LinearLayoutManager's defaults: vertical
 * orientation, not reversed.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical list layout of the older screens' RecyclerViews (support library); a screen may subclass it, e.g. to
 * turn off its own scrolling inside a ScrollView.
 */
public class RvLinearLayoutManager extends LinearLayoutManager {

    public RvLinearLayoutManager(Context context) {
        super(context);
    }
}
