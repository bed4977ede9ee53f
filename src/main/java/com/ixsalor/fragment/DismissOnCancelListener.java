/*
 * Closes the avatar source dialog when the user cancels it, for example with the back key.
 */
package com.ixsalor.fragment;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	final UserProfileFragment fragment;

	DismissOnCancelListener(UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();

	}

}
