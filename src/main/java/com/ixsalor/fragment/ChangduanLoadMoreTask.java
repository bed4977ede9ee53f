package com.ixsalor.fragment;

class ChangduanLoadMoreTask implements Runnable
{
    final ChangduanFragment2 fragment;

    ChangduanLoadMoreTask(ChangduanFragment2 f)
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
