/*
 * Handles the back key on a dialog by dismissing the dialog and finishing its DialogActivity
 * together.
 */
package com.ixsalor.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final DialogActivity dialogActivity;

    DialogBackKeyListener(DialogActivity dialogActivity) {
        this.dialogActivity = dialogActivity;
    }

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			dialogActivity.finish();
			// True consumes the back press; every other key returns false so default handling
			// still runs.
			return true;
		}
		return false;
	}
}
