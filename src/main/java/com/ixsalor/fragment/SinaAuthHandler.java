package com.ixsalor.fragment;

import android.os.Handler;
import android.os.Message;

import com.ixsalor.sinaweibo.SinaPrefKeys;
import com.ixsalor.sinaweibo.SinaTokenStore;

class SinaAuthHandler extends Handler {
	final UserProfileFragment inner;

	SinaAuthHandler(UserProfileFragment inner) {
		this.inner = inner;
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
			sinaName = SinaTokenStore.getInstance(inner.context).getString(SinaPrefKeys.KEY_USER_NAME, "");
			inner.updateAuthLabels(true, true, sinaName, "");
			// store nickname
			inner.prefsEditor.putString("sina_nickname", sinaName);
			inner.prefsEditor.putBoolean("sina_auth", true);
			inner.prefsEditor.commit();

			break;
		}
	}
}
