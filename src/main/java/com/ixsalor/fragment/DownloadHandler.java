/*
 * Android Handler subclass that keeps the AboutFragment it was created for.
 */
package com.ixsalor.fragment;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
	final AboutFragment fragment;
	
	DownloadHandler(AboutFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {

    }
}
