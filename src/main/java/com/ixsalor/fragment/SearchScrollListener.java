/*
 * Records where the search list was when scrolling stops. It stores the first visible position and
 * that row's top offset in SearchFragment, and SearchTask uses them to put the list back after
 * more results load.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class SearchScrollListener implements OnScrollListener {
	final SearchFragment searchFragment;
	
	SearchScrollListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}
	
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
    	switch(scrollState) {
    	case OnScrollListener.SCROLL_STATE_IDLE:
    		// Only the idle state records, so positions passed through during a fling are ignored.
    		searchFragment.firstVisible = searchFragment.listView.getFirstVisiblePosition();
    		if (searchFragment.results != null) {
    			View v = searchFragment.listView.getChildAt(0);
    			// The top of child 0 is negative when the first row is partly scrolled off; with
    			// no children the offset is 0.
    			searchFragment.scrollTop = (v == null) ? 0 : v.getTop();
    		}
    		break;
    	default:
    		break;
    	}
    }

}
