/*
 * Handler that puts a cache-size string, sent as message what 1, into the fragment's versionView.
 */
package com.ixsalor.fragment;

import android.os.Handler;
import android.os.Message;

class SettingCacheHandler extends Handler {
	final SettingFragment fragment;
	
	SettingCacheHandler(SettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message message) {
        super.handleMessage(message);
    	// Other what codes are ignored; for code 1, obj must be a String.
    	switch(message.what) {
    	case 1:
    		String cacheSize = (String) message.obj;
    		fragment.versionView.setText(cacheSize);
    		break;
    	}
    }
}
