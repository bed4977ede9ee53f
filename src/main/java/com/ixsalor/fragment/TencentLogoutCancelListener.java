/*
 * Negative button of the Tencent logout confirmation; it does nothing, so the stored token and
 * label stay as they are.
 */
package com.ixsalor.fragment;

import android.content.DialogInterface;

class TencentLogoutCancelListener implements DialogInterface.OnClickListener {
	final UserProfileFragment fragment;

	TencentLogoutCancelListener(UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
