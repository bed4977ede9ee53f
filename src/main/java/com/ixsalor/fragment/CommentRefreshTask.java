/*
 * Runnable that empties the fragment's comment list and resets the page counter to zero before
 * starting a new CommentLoadTask, then ends the list view's refresh state.
 */
package com.ixsalor.fragment;

class CommentRefreshTask implements Runnable {
    final CommentFragment fragment;

    CommentRefreshTask(CommentFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        fragment.commentList.clear();
        fragment.page = 0;
        new CommentLoadTask(fragment).execute();
        fragment.listView.stopRefresh();
    }
}
