/*
 * Stand-in for QuickSideBar's letter bubble (com.bigkoo.quicksidebar, not served by any registry): a plain view that
 * draws the letter being touched in a round bubble at the height the letter bar reports.
 */
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class QuickSideBarTipsView extends View {
    private String mText;
    private float mCentreY = -1;
    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        mBubblePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mRadius);
    }

    /**
     * Shows text in the bubble centred at y (the letter bar's coordinate of the letter).
     */
    public void setText(String text, int position, float y) {
        mText = text;
        mCentreY = y;
        invalidate();
    }

    public void a(String text, int position, float y) {
        setText(text, position, y);
    }

    public String getText() {
        return mText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText == null) {
            return;
        }
        float cy = Math.max(mRadius, Math.min(getHeight() - mRadius, mCentreY));
        float cx = getWidth() - mRadius;
        canvas.drawCircle(cx, cy, mRadius, mBubblePaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }
}
