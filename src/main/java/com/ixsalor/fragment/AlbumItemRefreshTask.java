/*
 * Resets paging to page zero, clears the no-more-data flag and reloads albums, then ends the
 * list's refresh indicator.
 */
package com.ixsalor.fragment;

class AlbumItemRefreshTask implements Runnable {
    final AlbumItemFragment fragment;

    AlbumItemRefreshTask(AlbumItemFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.refreshing = true;
        this.fragment.page = 0;
        this.fragment.noMoreData = false;
        this.fragment.loadAlbums();
        this.fragment.listView.stopRefresh();
    }
}
