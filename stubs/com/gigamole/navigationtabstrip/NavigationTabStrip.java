/*
 * Stand-in for the NavigationTabStrip tab bar (com.gigamole.navigationtabstrip is not served): a row of tab titles
 * over a ViewPager. The titles come from the layout's android:entries; the selected one is drawn in blue with a line
 * under it, the others in grey. A tap on a title shows its page. setViewPager binds the pager and shows the given
 * page; the listener of setOnPageChangeListener hears the pager's page events.
 */
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NavigationTabStrip extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence[] titles;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int index;

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Titles are read from android:entries here, while the library reads them from its own
        // nts_titles attribute or setTitles, so a layout written for one shows no titles in the
        // other.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        titles = a.getTextArray(0);
        a.recycle();
        if (titles == null) {
            titles = new CharSequence[0];
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewPager(ViewPager pager, int index) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        this.index = index;
        pager.setCurrentItem(index);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && titles.length > 0 && viewPager != null) {
            int tab = Math.min(titles.length - 1, (int) (event.getX() * titles.length / getWidth()));
            viewPager.setCurrentItem(tab);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles.length == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / titles.length;
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < titles.length; i++) {
            paint.setColor(i == index ? Color.parseColor("#FF2F80ED") : Color.parseColor("#FF666666"));
            canvas.drawText(titles[i].toString(), tabWidth * i + tabWidth / 2f, baseline, paint);
        }
        paint.setColor(Color.parseColor("#FF2F80ED"));
        float lineHeight = 3 * getResources().getDisplayMetrics().density;
        // The underline jumps straight to the selected tab here, unlike the library, which
        // animates its indicator and moves it while the pager scrolls.
        canvas.drawRect(tabWidth * index, getHeight() - lineHeight, tabWidth * (index + 1), getHeight(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        index = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
