package com.ixsalor.fragment;

import android.content.DialogInterface;

class TencentLogoutCancelListener implements DialogInterface.OnClickListener {
	final UserProfileFragment inner;

	TencentLogoutCancelListener(UserProfileFragment inner) {
		this.inner = inner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
