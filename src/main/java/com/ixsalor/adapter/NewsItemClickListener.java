/*
 * Click handler for one play row that opens its bound item through openDetail with playback
 * requested.
 */
package com.ixsalor.adapter;

import android.view.View;

import java.util.HashMap;

/**
 * 新闻列表项点击事件监听器
 */
class NewsItemClickListener implements View.OnClickListener {
	
	final ChangduanListAdapter adapter;
	private final HashMap item;
	
	NewsItemClickListener(ChangduanListAdapter adapter, HashMap item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	/**
	 * 点击后打开详情
	 */
	@Override
	public void onClick(View v) {
		adapter.openDetail(item, true);
	}
}
