/*
 * Requests the next page on the given fragment by setting its load-more flag, incrementing its
 * page number and reloading.
 */
package com.ixsalor.fragment;

class BanzouLoadMoreRunnable implements Runnable {

	final BanzouFragment banzouFragment;
	
	BanzouLoadMoreRunnable(BanzouFragment banzouFragment) {
		this.banzouFragment = banzouFragment;
	}

	@Override
	public void run() {
		banzouFragment.loadMoreRequested = true;
		banzouFragment.pageNumber = banzouFragment.pageNumber + 1;
		banzouFragment.loadData();
		banzouFragment.newsListView.stopLoadMore();
	}

}
