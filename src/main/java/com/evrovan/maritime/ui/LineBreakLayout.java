/*
 * setLables turns each message into a rounded label whose tap reports that message. onMeasure and
 * onLayout walk the children in the same way: left to right with mSpace between labels, starting a
 * new line when the next label would pass the inner width, with mSpace between lines as well. The
 * two walks must stay identical, or labels would be placed outside the height that was measured.
 * Hidden (GONE) labels take no space.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.wificallingmidlibrary.dao.MessageInfo;

import java.util.ArrayList;

/**
 * Row of recent SMS contacts as labels, wrapping onto a new line when a label does not fit. A label shows the
 * contact's name, or the number when there is no name; tapping it hands its message to the callback.
 */
public class LineBreakLayout extends ViewGroup {

    public interface OnClickCallback {
        void onClickEvent(MessageInfo messageInfo);
    }

    private OnClickCallback mOnClickCallback;
    /**
     * Gap of 8dp, used both between labels on a line and between lines.
     */
    private final int mSpace;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpace = dp(8);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setmOnClickCallback(OnClickCallback onClickCallback) {
        mOnClickCallback = onClickCallback;
    }

    /**
     * Shows one label per message; add keeps the labels already shown, otherwise they are replaced.
     */
    public void setLables(ArrayList<MessageInfo> lables, boolean add) {
        // The old labels are removed even when lables is null, so passing null with add false
        // empties the layout.
        if (!add) {
            removeAllViews();
        }
        if (lables == null) {
            return;
        }
        for (final MessageInfo messageInfo : lables) {
            TextView label = new TextView(getContext());
            String name = messageInfo.getMsg_peername();
            label.setText(TextUtils.isEmpty(name) ? messageInfo.getMsg_peernumber() : name);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setTextColor(Color.DKGRAY);
            label.setGravity(Gravity.CENTER);
            label.setSingleLine(true);
            label.setPadding(dp(12), dp(5), dp(12), dp(5));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(14));
            background.setColor(Color.rgb(0xF0, 0xF0, 0xF0));
            // The stroke is 1 pixel wide, not 1dp.
            background.setStroke(1, Color.LTGRAY);
            label.setBackground(background);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickCallback != null) {
                        mOnClickCallback.onClickEvent(messageInfo);
                    }
                }
            });
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Measured at most the inner width, so a label longer than a whole row is capped to
            // the row.
            measureChild(child, MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps a label that is too wide from opening an empty line. Inner
            // width 300 with gap 8 and labels of 120: the first goes at 0, the second at 128 (ends
            // at 248), and the third would end at 376, so it starts a new line.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + mSpace;
                x = 0;
                lineHeight = 0;
            }
            // x includes the gap after this label, so the fit test above counts the gap before the
            // next label.
            x += w + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Total height is the line heights, the gaps between lines and the vertical padding,
        // limited by the parent's spec through resolveSize.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed from the actual bounds; it matches onMeasure when the view got the width it
        // measured with.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight + mSpace;
                x = 0;
                lineHeight = 0;
            }
            // Offset by the left padding, which the x values leave out.
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + child.getMeasuredHeight());
            x += w + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
