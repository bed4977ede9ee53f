/*
 * Moves the adapter's news gallery one item forward and re-posts itself on scrollHandler to run
 * again in three seconds; a null gallery ends the cycle without a re-post.
 */
package com.ixsalor.adapter;

class AutoScrollTask implements Runnable {

    final NewsItemListAdapter adapter;

    AutoScrollTask(NewsItemListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.gallery == null)
            return;
        adapter.galleryPosition = adapter.gallery.getSelectedItemPosition();

        adapter.galleryPosition++;
        adapter.gallery.setSelection(adapter.galleryPosition);
        adapter.scrollHandler.postDelayed(adapter.autoScrollTask, 3000);
    }
}
