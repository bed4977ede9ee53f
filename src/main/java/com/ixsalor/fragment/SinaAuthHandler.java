/*
 * Applies a finished Sina authorization on the handler's thread. Message 0 reads the stored user
 * name, shows it on the Sina label, and records the nickname and the auth flag in the preferences
 * that onResume and the click handler read. Other message codes are ignored.
 */
package com.ixsalor.fragment;

import android.os.Handler;
import android.os.Message;

import com.ixsalor.sinaweibo.SinaPrefKeys;
import com.ixsalor.sinaweibo.SinaTokenStore;

class SinaAuthHandler extends Handler {
	final UserProfileFragment fragment;

	SinaAuthHandler(UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Handle message.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String sinaName;
		switch (msg.what) {
		case 0:
			sinaName = SinaTokenStore.getInstance(fragment.context).getString(SinaPrefKeys.KEY_USER_NAME, "");
			fragment.updateAuthLabels(true, true, sinaName, "");
			// store nickname
			fragment.prefsEditor.putString("sina_nickname", sinaName);
			fragment.prefsEditor.putBoolean("sina_auth", true);
			fragment.prefsEditor.commit();

			break;
		}
	}
}
