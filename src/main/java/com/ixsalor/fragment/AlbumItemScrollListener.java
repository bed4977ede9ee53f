/*
 * Records where AlbumItemFragment's list stopped scrolling, so AlbumLoadTask can restore that spot
 * after loading more rows.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.widget.AbsListView;

class AlbumItemScrollListener implements AbsListView.OnScrollListener {
    final AlbumItemFragment fragment;

    AlbumItemScrollListener(AlbumItemFragment fragment) {
        this.fragment = fragment;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            View v;
            // Only the idle state is recorded, not each scroll frame: the first visible row index
            // and its top offset in pixels, with 0 when the list has no children.
            this.fragment.scrollPosition = this.fragment.listView.getFirstVisiblePosition();
            if (this.fragment.albums != null) {
                v = this.fragment.listView.getChildAt(0);
                this.fragment.scrollTop = v == null ? 0 : v.getTop();
            }
        }
    }
}
