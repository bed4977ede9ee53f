package com.ixsalor.fragment;

import android.content.DialogInterface;

class SinaLogoutCancelListener implements DialogInterface.OnClickListener {
	final UserProfileFragment inner;

	SinaLogoutCancelListener(UserProfileFragment inner) {
		this.inner = inner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
