/*
 * Handles gallery tap messages on the thread that created the adapter: for what 0 it reduces the
 * "pos" value modulo the gallery size, e.g. position 8 with 3 images picks entry 2, and opens that
 * entry without starting playback.
 */
package com.ixsalor.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * Gallery 消息处理器
 */
class GalleryMessageHandler extends Handler {

	final ChangduanListAdapter adapter;
	
	GalleryMessageHandler(ChangduanListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			Bundle b = msg.getData();
			int pos = b.getInt("pos");
			HashMap item = (HashMap) adapter.galleryList.get(pos % adapter.count);
			adapter.openDetail(item, false);
			break;
		}
	}
}
