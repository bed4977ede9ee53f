/*
 * Scroll listener that, once scrolling stops, stores on the fragment the list's first visible
 * position and the pixel top of its first visible child.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.widget.AbsListView;

class NewsScrollListener implements AbsListView.OnScrollListener {

	final NewsItemFragment fragment;

	NewsScrollListener(NewsItemFragment newsitemfragment) {
		super();
		this.fragment = newsitemfragment;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 是当屏幕停止滚动时
			fragment.firstVisiblePosition = fragment.newsList.getFirstVisiblePosition();
			if(fragment.listData!=null){
				View c=fragment.newsList.getChildAt(0);   
				// With no child at index 0 there is nothing to measure, so the offset falls back
				// to 0.
				int top=(c==null)?0:c.getTop();
				fragment.topOffset=top;
			}

			break;
		}
	}
	
}
