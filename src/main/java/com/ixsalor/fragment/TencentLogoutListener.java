package com.ixsalor.fragment;

import android.content.DialogInterface;

import com.ixsalor.sinaweibo.SinaAccountManager;

class TencentLogoutListener implements DialogInterface.OnClickListener {
	final UserProfileFragment inner;

	TencentLogoutListener(UserProfileFragment inner) {
		this.inner = inner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SinaAccountManager.getInstance(inner.context).logout(new TencentLogoutCallback(this));
	}
}
