/*
 * Passes article data to the fragment on the handler's thread; a message with what 1 is shown,
 * then the fragment's collected state is refreshed.
 */
package com.ixsalor.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class NewsDetailHandler extends Handler {
	
	final NewsDetailFragment fragment;
	
	NewsDetailHandler(NewsDetailFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 1) {
			// Unchecked cast, so senders must put a String-to-String HashMap in obj.
			HashMap<String, String> item = (HashMap<String, String>)msg.obj;
			fragment.showArticle(item);
			fragment.updateCollected();
		}
	}
}
