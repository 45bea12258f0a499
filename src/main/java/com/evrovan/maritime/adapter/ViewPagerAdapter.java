/*
 * Serves a fixed list of prebuilt page Views to a ViewPager. instantiateItem adds the page's view
 * and returns that same view as its key, so isViewFromObject is an identity check, and destroyItem
 * removes that view. A null list gives zero pages.
 */
package com.evrovan.maritime.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
	//界面列表
	private ArrayList<View> pages;
	
	public ViewPagerAdapter(ArrayList<View> pages) {
		super();
		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(pages.get(position));
	}
	
	@Override
	public int getCount() {
		return pages!=null?pages.size():0;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(pages.get(position), 0);
		return pages.get(position);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
