/*
 * Saves AlbumListFragment's first visible row and its pixel offset whenever scrolling comes to
 * rest, so the list position can be restored later.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.widget.AbsListView;

class AlbumListScrollListener implements AbsListView.OnScrollListener {
    final AlbumListFragment albumFragment;

    AlbumListScrollListener(AlbumListFragment albumFragment) {
        this.albumFragment = albumFragment;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            View v;
            // The offset comes from the top child and is stored only when albums is non-null; with
            // no children it is 0. Callbacks during active scrolling are ignored.
            this.albumFragment.scrollPosition = this.albumFragment.listView.getFirstVisiblePosition();
            if (this.albumFragment.albums != null) {
                v = this.albumFragment.listView.getChildAt(0);
                this.albumFragment.scrollTop = v == null ? 0 : v.getTop();
            }
        }
    }
}
