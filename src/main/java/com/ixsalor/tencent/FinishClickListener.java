/*
 * Closes the Authorize activity when the view this listener is attached to is clicked.
 */
package com.ixsalor.tencent;

import android.view.View;

class FinishClickListener implements View.OnClickListener{
	final Authorize authorize;
	FinishClickListener(Authorize authorize){
		this.authorize=authorize;
	}
	@Override
	public void onClick(View v){
		authorize.finish();
	}
}
