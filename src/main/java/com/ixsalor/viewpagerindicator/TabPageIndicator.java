/*
 * Builds one clickable tab per adapter page in a horizontal row and keeps the pager and the tabs
 * in step both ways. setViewPager must be called first, because notifyDataSetChanged reads the
 * pager without a null check. Tab taps reach setCurrentItem through onClick, and page changes
 * reach it through onPageSelected; that method moves the pager if needed, then restyles and
 * centres the tabs.
 */
package com.ixsalor.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalor.R;

/**
 * ViewPager 的标签指示条：每页一个标签，标题取自适配器的 getPageTitle，当前页的标签选中，点标签切到该页。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * Gets each page event after the indicator has handled it; when null, no events are forwarded.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Replaces any listener already on the pager, so other code gets page events only through
		// setOnPageChangeListener.
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// A pager without an adapter gets no tabs.
		int count = adapter == null ? 0 : adapter.getCount();
		// 10 dp in pixels, e.g. density 1.5 gives 15 px on each side.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			// The tag carries the page index that onClick reads back.
			tab.setTag(Integer.valueOf(i));
			tab.setOnClickListener(this);
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		setCurrentItem(viewPager.getCurrentItem());
	}

	private void setCurrentItem(int item) {
		// Moves the pager only when needed, so a call that comes from onPageSelected does not set
		// the page again.
		if (viewPager.getCurrentItem() != item) {
			viewPager.setCurrentItem(item);
		}
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			boolean selected = (i == item);
			tab.setSelected(selected);
			tab.setTextColor(getResources().getColor(selected ? R.color.tab_text_bg_selected : R.color.color5));
			if (selected) {
				// 新建的标签尚未布局：布局之后再滚到选中的标签
				post(new Runnable() {
					@Override
					public void run() {
						// Centres the tab: left 300, tab width 100 and view width 400 scroll to
						// 300 - 150 = 150.
						smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		setCurrentItem(((Integer) v.getTag()).intValue());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Restyles the tabs before forwarding, so the listener sees tabs that already match the
		// page.
		setCurrentItem(position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}
}
