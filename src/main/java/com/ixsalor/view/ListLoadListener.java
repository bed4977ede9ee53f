package com.ixsalor.view;

/**
 * NewsListView 的刷新/加载更多监听器
 */
public interface ListLoadListener {

	/** 下拉刷新 */
	public void onRefresh();

	/** 加载更多 */
	public void onLoadMore();
}
