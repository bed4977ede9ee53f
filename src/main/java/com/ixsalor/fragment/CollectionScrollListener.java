/*
 * Whenever the list comes to rest, stores its first visible position and the top row's pixel
 * offset into CollectionFragment's scrollPosition and scrollOffset fields; onScroll does nothing.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.widget.AbsListView;

class CollectionScrollListener implements AbsListView.OnScrollListener {
    final CollectionFragment owner;

    CollectionScrollListener(CollectionFragment collectionFragment)
    {
        super();
        owner = collectionFragment;
    }
  

    public void onScroll(AbsListView absListView, int firstVisibleItem,
   		 int visibleItemCount, int totalItemCount) {
    }
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state is recorded, so positions passed through during a fling never
		// overwrite the saved values.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			owner.scrollPosition = owner.listView.getFirstVisiblePosition();
		    if (owner.items != null) {
		        View childAt = owner.listView.getChildAt(0);
		        // With no child view the offset falls back to 0; while items is null the previous
		        // offset is kept.
		        owner.scrollOffset = childAt != null ? childAt.getTop() : 0;
		    }
		}
		
	}
	
}
