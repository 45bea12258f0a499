/*
 * bindData sets the texts and shows the first one without animation. startSwitch then posts
 * mSwitch on the main thread's handler; mSwitch moves to the next text and posts itself again
 * after mTime. bindData, stopSwitch and detaching cancel the pending switch, so startSwitch has to
 * be called again after rebinding.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * One-line notice ticker: shows the bound texts one after another, switching every given interval with the set
 * in/out animations. getPostion() is the index of the text shown now.
 */
public class CustomTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String[] mData = new String[0];
    private int mPosition = 0;
    private long mTime;

    private final Runnable mSwitch = new Runnable() {
        @Override
        public void run() {
            // With no text or only one there is nothing to switch to, and the cycle stops without
            // reposting.
            if (mData.length > 1) {
                // Wraps around: with 3 texts the positions run 0, 1, 2, 0.
                mPosition = (mPosition + 1) % mData.length;
                setText(mData[mPosition]);
                mHandler.postDelayed(this, mTime);
            }
        }
    };

    public CustomTextSwitcher(Context context) {
        this(context, null);
    }

    public CustomTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    public CustomTextSwitcher setInAnimation(int animationResId) {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), animationResId));
        return this;
    }

    public CustomTextSwitcher setOutAnimation(int animationResId) {
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), animationResId));
        return this;
    }

    /**
     * Shows the first of the texts at once.
     */
    public CustomTextSwitcher bindData(String[] data) {
        mData = data == null ? new String[0] : data;
        mPosition = 0;
        mHandler.removeCallbacks(mSwitch);
        // Shows the first text at once, without the in/out animations; an empty array shows an
        // empty line.
        setCurrentText(mData.length > 0 ? mData[0] : "");
        return this;
    }

    /**
     * Switches to the next text every time milliseconds.
     */
    public void startSwitch(long time) {
        mTime = time;
        // Any pending switch is removed first, so calling startSwitch twice never runs two cycles
        // at once.
        mHandler.removeCallbacks(mSwitch);
        mHandler.postDelayed(mSwitch, time);
    }

    public void stopSwitch() {
        mHandler.removeCallbacks(mSwitch);
    }

    public int getPostion() {
        return mPosition;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSwitch();
        super.onDetachedFromWindow();
    }
}
