/*
 * Keeps a view's layout height equal to the bottom of the window's visible frame, so the view
 * shrinks when a soft keyboard narrows that frame and grows back afterwards.
 */
package com.evrovan.maritime.uitl;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 根据窗口可见区域（如软键盘弹出时）调整View的高度
 */
public class SoftInputAdjuster {

    private View rootView;
    private ViewGroup.LayoutParams layoutParams;
    private int lastHeight;

    private SoftInputAdjuster(View view) {
        if (view != null) {
            rootView = view;
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    adjustHeight();
                }
            });
            layoutParams = rootView.getLayoutParams();
        }
    }

    private void adjustHeight() {
        int height = getVisibleHeight();
        // Applying only a changed height stops requestLayout from starting an endless chain of
        // layout passes.
        if (height != lastHeight) {
            layoutParams.height = height;
            rootView.requestLayout();
            lastHeight = height;
        }
    }

    private int getVisibleHeight() {
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        return frame.bottom;
    }

    public static void assistView(View view) {
        // The instance is not kept here; the registered listener holds the only reference.
        new SoftInputAdjuster(view);
    }
}
