/*
 * Click handler for a dialog button that dismisses the dialog and then finishes its
 * DialogActivity, whichever button was pressed.
 */
package com.ixsalor.activity;

import android.content.DialogInterface;

class DialogFinishClickListener implements DialogInterface.OnClickListener {
    final DialogActivity dialogActivity;

    DialogFinishClickListener(DialogActivity dialogActivity) {
        this.dialogActivity = dialogActivity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialogActivity.finish();
	}
}
