/*
 * Runnable that increments the fragment's page counter, starts a new CommentLoadTask, then ends
 * the list view's load-more state.
 */
package com.ixsalor.fragment;

class CommentLoadMoreTask implements Runnable {
    final CommentFragment fragment;

    CommentLoadMoreTask(CommentFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        fragment.page += 1;
        new CommentLoadTask(fragment).execute();
        fragment.listView.stopLoadMore();
    }
}
