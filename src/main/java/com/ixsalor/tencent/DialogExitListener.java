/*
 * Closes the Authorize activity when a dialog button using this listener is pressed, whichever
 * button it is.
 */
package com.ixsalor.tencent;

import android.content.DialogInterface;

class DialogExitListener implements DialogInterface.OnClickListener{
	final Authorize authorize;
	DialogExitListener(Authorize authorize){
		this.authorize=authorize;
	}
	@Override
	public void onClick(DialogInterface dialog, int which){
		authorize.finish();
	}
}
