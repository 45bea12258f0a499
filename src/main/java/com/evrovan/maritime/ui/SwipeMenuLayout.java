/*
 * Lays the content and menu children side by side and reveals the menu by scrolling the whole view
 * left, so getScrollX() runs from 0 (closed) to mMenuWidth (open). dispatchTouchEvent records
 * every touch-down, onInterceptTouchEvent takes horizontal drags away from the children, and
 * onTouchEvent follows the finger. On release, animateTo slides the row open or closed. The open
 * row is held in one static field that all instances share, kept in step by smoothExpand,
 * smoothClose, quickClose and detaching.
 */
package com.evrovan.maritime.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row that slides left to show a menu: its first child is the row's content (full width), the other
 * children form the menu laid out to the right of it. One row is open at a time: the open one is getViewCache(),
 * and opening another closes it. A tap on an open row's content closes it.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Static, so it is shared by every row and keeps a reference to the open row until that row
     * closes or is detached.
     */
    private static SwipeMenuLayout mViewCache;

    private final int mTouchSlop;
    private boolean mSwipeEnable = true;
    private int mMenuWidth;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    /**
     * Set on a touch-down over the content of this open row; while it is set, this view takes
     * every later event of the gesture and the release only closes the menu.
     */
    private boolean mCloseOnUp;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The slop is how far a finger must move before a press counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Clickable, so this view accepts the touch-down itself when no child does, and
        // onTouchEvent then receives the move events.
        setClickable(true);
    }

    /**
     * The row whose menu is open now, or null.
     */
    public static SwipeMenuLayout getViewCache() {
        return mViewCache;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        // Disabling swipes while the row is open snaps it shut without animation.
        if (!swipeEnable && getScrollX() != 0) {
            quickClose();
        }
    }

    public boolean isSwipeEnable() {
        return mSwipeEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                // The content is forced to exactly the row's width, and its height sets the row's
                // height.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = child.getMeasuredHeight();
            } else {
                // Menu children take their natural width, and their widths are summed into
                // mMenuWidth, e.g. two 180 px buttons make 360.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
                mMenuWidth += child.getMeasuredWidth();
            }
        }
        // Menu children take the content's height.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getMeasuredHeight() != height) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are placed left to right from x = 0, so the menu starts just past the right
            // edge and only comes into view as the row scrolls.
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getRawX();
                mDownY = ev.getRawY();
                mDragging = false;
                mCloseOnUp = false;
                // A touch on another row first closes the open one.
                if (mViewCache != null && mViewCache != this) {
                    mViewCache.smoothClose();
                }
                // A touch on the content of this open row only closes it.
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    mCloseOnUp = true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the rest of the gesture here, so the content's children never see a
        // click while the row is open.
        if (mCloseOnUp) {
            return true;
        }
        if (!mSwipeEnable || mMenuWidth <= 0) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getRawX() - mDownX;
            float dy = ev.getRawY() - mDownY;
            // A drag starts only when the horizontal move exceeds both the slop and the vertical
            // move, so vertical list scrolls still pass through.
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                mDragging = true;
                mLastX = ev.getRawX();
                // Stops the parent list from taking the gesture back once the row is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mSwipeEnable || mCloseOnUp) {
                    break;
                }
                if (!mDragging && Math.abs(ev.getRawX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Moving the finger left lowers rawX and raises the scroll. The result is
                    // clamped to 0..mMenuWidth, so with mMenuWidth 360 a computed 400 stops at
                    // 360.
                    int x = (int) (getScrollX() + mLastX - ev.getRawX());
                    scrollTo(Math.max(0, Math.min(mMenuWidth, x)), 0);
                    mLastX = ev.getRawX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCloseOnUp) {
                    smoothClose();
                    mCloseOnUp = false;
                    return true;
                }
                if (mDragging) {
                    mDragging = false;
                    // Integer third of the menu: with mMenuWidth 360, a release past 120 px opens
                    // the menu and anything less closes it.
                    if (getScrollX() > mMenuWidth / 3) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Opens the menu with a short slide.
     */
    public void smoothExpand() {
        // Registered as the open row before the slide starts, so a touch on another row during the
        // animation already closes this one.
        mViewCache = this;
        animateTo(mMenuWidth);
    }

    /**
     * Closes the menu with a short slide.
     */
    public void smoothClose() {
        // Clears the shared field only when this row is the one registered, so closing a row that
        // was never open leaves another open row recorded.
        if (mViewCache == this) {
            mViewCache = null;
        }
        animateTo(0);
    }

    /**
     * Closes the menu at once.
     */
    public void quickClose() {
        if (mViewCache == this) {
            mViewCache = null;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        scrollTo(0, 0);
    }

    /**
     * Any running slide is cancelled first so two animators never scroll the row at once; the new
     * one runs for 200 ms from the current scroll.
     */
    private void animateTo(int x) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closing at once releases the static reference and resets the scroll before the view
        // leaves the window.
        if (mViewCache == this) {
            mViewCache.quickClose();
        }
        super.onDetachedFromWindow();
    }
}
