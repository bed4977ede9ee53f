/*
 * Turns a tap on a gallery image into a message with what 0 and the raw gallery position under
 * "pos", sent to the adapter's clickHandler, which resolves the item and opens it.
 */
package com.ixsalor.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * Gallery 点击事件监听器
 */
class GalleryClickListener implements AdapterView.OnItemClickListener {

	final ChangduanListAdapter adapter;
	
	GalleryClickListener(ChangduanListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position,
			long id) {
		Bundle msgBundle = new Bundle();
		msgBundle.putInt("pos", position);
		Message msg = new Message();
		msg.what = 0;
		msg.setData(msgBundle);
		adapter.clickHandler.sendMessage(msg);
	}
}
