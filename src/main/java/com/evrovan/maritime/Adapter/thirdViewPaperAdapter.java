/*
 * Feeds a ViewPager from views built beforehand: the pager asks for a page and gets that list view
 * added to its container, then later has the same view removed again, so no page is inflated here.
 */
package com.evrovan.maritime.Adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of page views (the guide pages).
 */
public class thirdViewPaperAdapter extends PagerAdapter {
    //界面列表
    private ArrayList<View> pages;

    public thirdViewPaperAdapter(ArrayList<View> pages) {
        super();
        // A null list counts as zero pages.
        this.pages = pages;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes by position, not by the passed object; both are the same view, since
        // instantiateItem returns the view itself as the key.
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(pages.get(position), 0);
        // The page view is its own key, so isViewFromObject is an identity check.
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
