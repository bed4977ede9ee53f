/*
 * Restarts the fragment's list from page 0 by flagging a refresh, clearing noMoreData and
 * reloading, then stops the refresh indicator.
 */
package com.ixsalor.fragment;

class BanzouRefreshRunnable implements Runnable {

	final BanzouFragment banzouFragment;
	
	BanzouRefreshRunnable(BanzouFragment banzouFragment) {
		this.banzouFragment = banzouFragment;
	}

	@Override
	public void run() {
		banzouFragment.refreshRequested = true;
		banzouFragment.pageNumber = 0;
		banzouFragment.noMoreData = false;
		banzouFragment.loadData();
		banzouFragment.newsListView.stopRefresh();
	}

}
