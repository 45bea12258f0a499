/*
 * Stand-in for QuickSideBar's letter bar (com.bigkoo.quicksidebar, not served by any registry): a plain view that
 * draws its letters top to bottom, and on touch tells its listener which letter is under the finger (with the
 * letter's centre y) and when the touch starts and ends.
 */
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.a.a_2;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuickSideBarView extends View {
    private List<String> mLetters = new ArrayList<>(Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private OnQuickSideBarTouchListener mListener;
    private a_2 mShortListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTextSize;
    private int mChoose = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike QuickSideBar, whose bar reads its letter colours, text sizes and item height from
     * layout attributes, this stub passes attrs only to View and ignores them: letters are always
     * 11sp, dark grey or blue when chosen, and each letter gets an even share of the padded
     * height.
     */
    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mTextSize);
    }

    public void setLetters(List<String> letters) {
        mLetters = new ArrayList<>(letters);
        mChoose = -1;
        invalidate();
    }

    public List<String> getLetters() {
        return mLetters;
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        mListener = listener;
    }

    public void setOnQuickSideBarTouchListener(a_2 listener) {
        mShortListener = listener;
    }

    private float itemHeight() {
        return mLetters.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mLetters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mChoose ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
            mPaint.setFakeBoldText(i == mChoose);
            float centre = getPaddingTop() + h * i + h / 2f;
            canvas.drawText(mLetters.get(i), x, centre - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float h = itemHeight();
        int index = h <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / h);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching(true);
                choose(index, h);
                return true;
            case MotionEvent.ACTION_MOVE:
                choose(index, h);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                touching(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void touching(boolean touching) {
        if (mListener != null) {
            mListener.onLetterTouching(touching);
        }
        if (mShortListener != null) {
            mShortListener.g(touching);
        }
    }

    private void choose(int index, float h) {
        if (index < 0 || index >= mLetters.size() || index == mChoose) {
            return;
        }
        mChoose = index;
        invalidate();
        String letter = mLetters.get(index);
        float y = getPaddingTop() + h * index + h / 2f;
        if (mListener != null) {
            mListener.onLetterChanged(letter, index, y);
        }
        if (mShortListener != null) {
            mShortListener.a(letter, index, y);
        }
    }
}
