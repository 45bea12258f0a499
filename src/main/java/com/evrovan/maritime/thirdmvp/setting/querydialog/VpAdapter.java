/*
 * Serves a fixed list of prebuilt ImageViews as ViewPager pages, using each view itself as the
 * page's key object.
 */
package com.evrovan.maritime.thirdmvp.setting.querydialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class VpAdapter extends PagerAdapter {
    List<ImageView> imageViews;

    public VpAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (imageViews == null) {
            return 0;
        } else {
            return imageViews.size();
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same ImageView instance is reused for its position. A view can have only one parent,
        // so it can be added again only after destroyItem has removed it.
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
