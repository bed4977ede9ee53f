/*
 * Refreshes the album list fragment: marks it as refreshing, rewinds paging to page zero,
 * re-enables further loading, reloads albums, then stops the refresh indicator.
 */
package com.ixsalor.fragment;

class AlbumListRefreshTask implements Runnable {
    final AlbumListFragment albumFragment;

    AlbumListRefreshTask(AlbumListFragment albumFragment) {
        this.albumFragment = albumFragment;
    }

    public void run() {
        this.albumFragment.refreshing = true;
        this.albumFragment.page = 0;
        this.albumFragment.noMoreData = false;
        this.albumFragment.loadAlbums();
        this.albumFragment.listView.stopRefresh();
    }
}
