/*
 * Negative button of the Sina logout confirmation; tokens and labels stay untouched and the dialog
 * simply closes.
 */
package com.ixsalor.fragment;

import android.content.DialogInterface;

class SinaLogoutCancelListener implements DialogInterface.OnClickListener {
	final UserProfileFragment fragment;

	SinaLogoutCancelListener(UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
