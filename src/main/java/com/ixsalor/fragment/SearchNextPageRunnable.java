/*
 * Loads the next search page: it flags the fragment as loading, increments its page counter, calls
 * loadData, then ends the list's load-more state.
 */
package com.ixsalor.fragment;

class SearchNextPageRunnable implements Runnable {
	final SearchFragment searchFragment;
	
	SearchNextPageRunnable(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}
	
	@Override
	public void run() {
		searchFragment.loading = true;
		searchFragment.currentPage += 1;
		searchFragment.loadData();
		searchFragment.listView.stopLoadMore();
	}
}
