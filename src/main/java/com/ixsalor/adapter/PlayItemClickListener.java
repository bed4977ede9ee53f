/*
 * Handles a tap on a program list row by asking PlayListAdapter to open that row's item.
 */
package com.ixsalor.adapter;

import android.view.View;

import java.util.HashMap;

/**
 * 节目列表项点击事件监听器
 */
class PlayItemClickListener implements View.OnClickListener {
	
	final PlayListAdapter adapter;
	private final HashMap item;
	
	PlayItemClickListener(PlayListAdapter adapter, HashMap item) {
		this.adapter = adapter;
		this.item = item;
	}

	/**
	 * 点击后打开节目
	 */
	@Override
	public void onClick(View v) {
		String nid = (String) item.get("nid");
		// An "nid" of "0" passes false to openPlay, and any other value passes true.
		if (nid.equals("0")) {
			adapter.openPlay(item, false);
		} else {
			adapter.openPlay(item, true);
		}
	}
}
