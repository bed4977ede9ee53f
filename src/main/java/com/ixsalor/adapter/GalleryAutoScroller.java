/*
 * Self-rescheduling task that advances the adapter's gallery selection by one every 3000 ms on the
 * adapter's main-thread handler, stopping when no gallery exists.
 */
package com.ixsalor.adapter;

/**
 * Gallery 自动滚动器
 */
class GalleryAutoScroller implements Runnable {

	final ChangduanListAdapter adapter;
	
	GalleryAutoScroller(ChangduanListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void run() {
		if(adapter.gallery != null){
			adapter.galleryPos = adapter.gallery.getSelectedItemPosition();
			adapter.galleryPos = adapter.galleryPos + 1;
			adapter.gallery.setSelection(adapter.galleryPos);
			adapter.handler.postDelayed(adapter.autoScrollTask, 3000);
		}
	}
}
