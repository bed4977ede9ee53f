/*
 * Records the fragment's list position each time scrolling settles, storing the first visible row
 * index and that row's top offset.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.widget.AbsListView;

class BanzouScrollListener implements AbsListView.OnScrollListener {

	final BanzouFragment banzouFragment;
	
	BanzouScrollListener(BanzouFragment banzouFragment) {
		this.banzouFragment = banzouFragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Not used
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			banzouFragment.firstVisiblePosition = banzouFragment.newsListView.getFirstVisiblePosition();
			if(banzouFragment.items != null){
				View v = banzouFragment.newsListView.getChildAt(0); 
				// getChildAt(0) returns null when the list has no rows attached, so the offset
				// then falls back to 0.
				banzouFragment.scrollOffset = (v == null) ? 0 : v.getTop();
			}
		}
	}

}
