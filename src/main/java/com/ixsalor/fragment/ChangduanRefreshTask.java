package com.ixsalor.fragment;

class ChangduanRefreshTask implements Runnable
{
    final ChangduanFragment2 fragment;

    ChangduanRefreshTask(ChangduanFragment2 f)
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
