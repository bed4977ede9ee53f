/*
 * Runnable that resets paging to the first page, clears the no-more-data flag, reloads news and
 * stops the refresh indicator.
 */
package com.ixsalor.fragment;

class NewsRefreshRunnable implements Runnable {

	final NewsItemFragment fragment;

	NewsRefreshRunnable(NewsItemFragment newsitemfragment) {
		super();
		this.fragment = newsitemfragment;
	}

	public void run() {
		fragment.refreshDone = true;		
		fragment.pageIndex=0;
		fragment.noMoreData = false;
		fragment.loadNews();
		fragment.newsList.stopRefresh();
	}
	
}
