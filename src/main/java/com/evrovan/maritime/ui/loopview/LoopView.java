/*
 * Keeps the wheel's state as one pixel offset. onDraw splits it into a middle item and a sub-item
 * shift, touch moves change it directly, and settleTo animates it to a whole item. Indexes wrap
 * through indexAt, so the offset may go negative or past the last item while turning. Only a
 * finished settle folds it back into 0..size-1 and notifies the listener; setCurrentPosition and
 * setInitPosition set the offset without notifying.
 */
package com.evrovan.maritime.ui.loopview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows a few items around the selected one, which sits between two lines in the
 * middle. Dragging turns the wheel, which wraps around from the last item to the first; on release
 * it settles on the nearest item and tells the listener its index. A tap above or below the middle
 * turns the wheel to the tapped item.
 */
public class LoopView extends View {

    /**
     * Two rows are fully shown above the middle one and two below it.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SETTLE_MS = 200;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    /** How far the wheel has turned, in pixels; item i is in the middle at i * itemHeight. */
    private float offset;
    private float itemHeight;
    private float downY, lastY;
    private boolean dragging;
    private ValueAnimator settleAnimator;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.rgb(0xD8, 0xD8, 0xD8));
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        setTextSize(22);
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        offset = 0;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        float oldHeight = itemHeight;
        // Each row is twice the text size tall.
        itemHeight = textPaint.getTextSize() * 2f;
        if (oldHeight > 0) {
            // Rescales the offset so the same item stays in the middle: offset 132 at height 44
            // (item 3) becomes 180 at height 60. The rescale is skipped on the constructor's first
            // call, when the old height is still 0.
            offset = offset / oldHeight * itemHeight;
        }
        requestLayout();
        invalidate();
    }

    /**
     * The item shown first; -1 (not found) shows the first item. The listener is not told.
     */
    public void setInitPosition(int position) {
        setCurrentPosition(position < 0 ? 0 : position);
    }

    /**
     * Turns the wheel to the item without telling the listener.
     */
    public void setCurrentPosition(int position) {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        // An empty list or an out-of-range index leaves the offset as it was, though any running
        // settle has already been stopped.
        if (items.isEmpty() || position < 0 || position >= items.size()) {
            return;
        }
        offset = position * itemHeight;
        invalidate();
    }

    private int indexAt(int step) {
        int n = items.size();
        // Wraps any step into 0..n-1, negatives included: with 5 items, step -1 gives ((-1 % 5) +
        // 5) % 5 = 4, and step 7 gives 2.
        return n == 0 ? -1 : ((step % n) + n) % n;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is five rows tall and four text sizes wide, plus padding; resolveSize
        // lets the parent's spec override either.
        int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int width = (int) (textPaint.getTextSize() * 4) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (items.isEmpty()) {
            return;
        }
        int middle = (int) Math.floor(offset / itemHeight);
        // floor rather than a cast keeps shift in [0, itemHeight) for negative offsets too: with
        // itemHeight 60, offset 140 gives middle 2 and shift 20, and offset -20 gives middle -1
        // and shift 40.
        float shift = offset - middle * itemHeight;
        // Moves the baseline so the glyphs are centred on y instead of sitting on it.
        float baseline = -(textPaint.descent() + textPaint.ascent()) / 2;
        // Runs from -3 to 3, one row past each visible edge, so rows sliding in are drawn while
        // the wheel turns.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            float y = centerY + i * itemHeight - shift;
            float distance = Math.abs(y - centerY) / itemHeight;
            boolean selected = distance < 0.5f;
            textPaint.setColor(selected ? Color.rgb(0x0F, 0x18, 0x26) : Color.rgb(0x99, 0x99, 0x99));
            // Fades with distance from the middle over three rows, with a floor of 20%: distance
            // 0.33 gives alpha 226, and distance 2.67 would give 28 but is held at 51.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / (VISIBLE_ITEMS / 2 + 1))));
            canvas.drawText(items.get(indexAt(middle + i)), centerX, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                downY = lastY = event.getY();
                dragging = false;
                // Claims the whole gesture from a scrolling parent at once, since the wheel's own
                // drags are vertical.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Dragging up gives a negative move and raises the offset, which brings later
                    // items into the middle.
                    offset -= event.getY() - lastY;
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    settleTo(Math.round(offset / itemHeight));
                } else {
                    // A tap turns the wheel by whole rows from the middle: with itemHeight 60, a
                    // tap 130 px below centre gives round(2.17) = 2 items forward. A tap on the
                    // middle row settles where it is and still notifies.
                    int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    settleTo(Math.round(offset / itemHeight) + steps);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                settleTo(Math.round(offset / itemHeight));
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void settleTo(final int step) {
        settleAnimator = ValueAnimator.ofFloat(offset, step * itemHeight);
        settleAnimator.setDuration(SETTLE_MS);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // Cancelling a ValueAnimator also calls onAnimationEnd, so this flag keeps a cancelled
            // settle from snapping the offset or notifying.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // Keeps the turn within one round so the offset does not grow without end.
                int index = indexAt(step);
                offset = index * itemHeight;
                invalidate();
                // Called on every finished settle, even when the index is the one already
                // selected.
                if (listener != null) {
                    listener.onItemSelected(index);
                }
            }
        });
        settleAnimator.start();
    }
}
