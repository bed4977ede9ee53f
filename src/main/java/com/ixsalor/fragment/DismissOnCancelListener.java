package com.ixsalor.fragment;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	final UserProfileFragment inner;

	DismissOnCancelListener(UserProfileFragment inner) {
		this.inner = inner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();

	}

}
