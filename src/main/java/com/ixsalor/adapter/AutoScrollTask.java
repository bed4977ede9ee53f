package com.ixsalor.adapter;

class AutoScrollTask implements Runnable {

    final NewsListAdapter3 adapter;

    AutoScrollTask(NewsListAdapter3 newslistadapter3) {
        adapter = newslistadapter3;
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
