/*
 * Records where the list stopped scrolling, so ChangduanContentLoadTask can restore it after
 * load-more rebuilds the adapter. Each time scrolling goes idle, it saves the first visible
 * position and that row's top offset, which is 0 when no child view exists. onScroll does nothing.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.widget.AbsListView;

class ChangduanScrollListener implements AbsListView.OnScrollListener {
    final ChangduanItemFragment fragment;

    ChangduanScrollListener(ChangduanItemFragment f)
    {
        this.fragment = f;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            fragment.savedPosition = fragment.listView.getFirstVisiblePosition();

            if (fragment.dataList != null) {
                View currentView = fragment.listView.getChildAt(0);
                fragment.savedOffset = (currentView == null ? 0 : currentView.getTop());
            }
        }
    }
}
