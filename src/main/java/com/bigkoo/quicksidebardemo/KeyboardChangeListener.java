package com.bigkoo.quicksidebardemo;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's content for the soft keyboard: on every layout pass it compares the
 * visible height with the root view's height, and reports a change of shown/hidden (and the
 * keyboard height) to the listener.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    /**
     * The window's decor view: its visible frame and root height are compared on every global
     * layout.
     */
    private final View mContentView;
    private KeyBoardListener mKeyBoardListener;
    private boolean mShowing = false;

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.getWindow().getDecorView();
        // Registers in the constructor, so events flow as soon as the object exists, before any
        // listener is set.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        mKeyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mContentView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = mContentView.getRootView().getHeight();
        // Pixels below the visible frame, e.g. a root of 2000 and a visible bottom of 1200 give
        // 800.
        int keyboardHeight = rootHeight - visible.bottom;
        // Less than a quarter of the screen covered is taken as navigation or status bars.
        boolean showing = rootHeight > 0 && keyboardHeight > rootHeight / 4;
        // Only changes are reported; mShowing starts false, so an initially hidden keyboard causes
        // no call.
        if (showing != mShowing) {
            mShowing = showing;
            if (mKeyBoardListener != null) {
                // The height is reported as 0 on hide.
                mKeyBoardListener.onKeyboardChange(showing, showing ? keyboardHeight : 0);
            }
        }
    }
}
