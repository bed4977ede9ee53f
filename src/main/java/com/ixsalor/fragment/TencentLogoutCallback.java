/*
 * Finishes a Tencent logout. It clears the SDK's shared persistent values, resets the Tencent
 * label to its default text and sets "tencent_auth" to false in the app preferences.
 */
package com.ixsalor.fragment;

import com.ixsalor.sinaweibo.LogoutCallback;
import com.tencent.weibo.sdk.android.api.util.Util;

class TencentLogoutCallback extends LogoutCallback {
	final TencentLogoutListener logoutListener;

	TencentLogoutCallback(TencentLogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	@Override
	public void onComplete() {
		Util.clearSharePersistent(logoutListener.fragment.context);
		logoutListener.fragment.updateAuthLabels(false, false, "", "");
		logoutListener.fragment.prefsEditor.putBoolean("tencent_auth", false);
		logoutListener.fragment.prefsEditor.commit();
	}
}
