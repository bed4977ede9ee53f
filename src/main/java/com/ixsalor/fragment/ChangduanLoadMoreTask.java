/*
 * Runnable posted by onLoadMore: it sets loadingMore, moves to the next page, starts the load and
 * closes the list's footer.
 */
package com.ixsalor.fragment;

class ChangduanLoadMoreTask implements Runnable
{
    final ChangduanItemFragment fragment;

    ChangduanLoadMoreTask(ChangduanItemFragment f)
    {
        this.fragment = f;
    }

    @Override
    public void run() {
        fragment.loadingMore = true;
        fragment.page += 1;
        fragment.loadData();
        fragment.listView.stopLoadMore();
    }
}
