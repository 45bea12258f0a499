/*
 * Has only the constructor used by layout inflation, so the view is declared in XML. setIvDrawble
 * forwards straight to setImageDrawable.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture an older bill list shows in place of its rows: "no data" or "failed to get data", as the screen sets it.
 */
public class NotAndGetfailView extends ImageView {

    public NotAndGetfailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIvDrawble(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
