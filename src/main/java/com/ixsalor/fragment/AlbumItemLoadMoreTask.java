/*
 * Runnable that fetches the next album page through the fragment, then stops the list's load-more
 * indicator.
 */
package com.ixsalor.fragment;

class AlbumItemLoadMoreTask implements Runnable {
    final AlbumItemFragment fragment;

    AlbumItemLoadMoreTask(AlbumItemFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.loadingMore = true;
        this.fragment.page ++;
        this.fragment.loadAlbums();
        this.fragment.listView.stopLoadMore();
    }
}
