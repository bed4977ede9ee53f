/*
 * Positive button of the Tencent logout confirmation; it runs the logout callback's onComplete at
 * once on the UI thread, with no network call in between.
 */
package com.ixsalor.fragment;

import android.content.DialogInterface;

class TencentLogoutListener implements DialogInterface.OnClickListener {
	final UserProfileFragment fragment;

	TencentLogoutListener(UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new TencentLogoutCallback(this).onComplete();
	}
}
