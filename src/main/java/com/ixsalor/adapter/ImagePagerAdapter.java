/*
 * Pages a fixed list of prebuilt views in a ViewPager. instantiateItem adds the view at a position
 * to the pager and returns that same view as the page key, so isViewFromObject can compare by
 * identity. destroyItem removes that view again, and no state is saved or restored.
 */
package com.ixsalor.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	
	/**
	 * pages 页面数组，存储所有页面对象
	 */
	private List pages;
	
	public ImagePagerAdapter(List pages) {
		this.pages = pages;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getCount() {
		// A null page list gives zero pages.
		return (this.pages != null) ? this.pages.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		return this.pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View page, Object object) {
		return page == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}
}
