/*
 * Runnable that advances the fragment's page index, loads that page of news, then stops the list's
 * load-more indicator.
 */
package com.ixsalor.fragment;

class NewsLoadMoreRunnable implements Runnable {

	final NewsItemFragment fragment;

	NewsLoadMoreRunnable(NewsItemFragment newsitemfragment) {
		super();
		this.fragment = newsitemfragment;
	}

	public void run() {
		fragment.loadMoreDone = true;	

		fragment.pageIndex++;
		fragment.loadNews();
		fragment.newsList.stopLoadMore();	
	}
	
}
