/*
 * Runnable posted by onRefresh: it goes back to page 0 and clears noMoreData so the load replaces
 * the lists, then closes the header.
 */
package com.ixsalor.fragment;

class ChangduanRefreshTask implements Runnable
{
    final ChangduanItemFragment fragment;

    ChangduanRefreshTask(ChangduanItemFragment f)
    {
        this.fragment = f;
    }

    @Override
    public void run() {
        fragment.refreshing = true;
        fragment.page = 0;
        fragment.noMoreData = false;
        fragment.loadData();
        fragment.listView.stopRefresh();
    }
}
