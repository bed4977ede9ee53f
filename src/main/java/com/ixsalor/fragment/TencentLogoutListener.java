package com.ixsalor.fragment;

import android.content.DialogInterface;

class TencentLogoutListener implements DialogInterface.OnClickListener {
	final UserProfileFragment inner;

	TencentLogoutListener(UserProfileFragment inner) {
		this.inner = inner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new TencentLogoutCallback(this).onComplete();
	}
}
