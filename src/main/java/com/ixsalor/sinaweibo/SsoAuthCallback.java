/*
 * Logs the result of a session validity check. When the session is invalid, it starts a new
 * authorization through SinaAccountManager and passes a LoginFallbackCallback that wraps this
 * callback.
 */
package com.ixsalor.sinaweibo;

import android.util.Log;

class SsoAuthCallback extends LogoutCallback {

	final SinaPublishActivity activity;
	SsoAuthCallback(SinaPublishActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onValidityChecked(boolean isSessionValid) {
		Log.v("sina~~~~~~~~~~~~isValid = ", isSessionValid+"");
		 if (isSessionValid == false) {
			 SinaAccountManager.getInstance(activity).authorize(new LoginFallbackCallback(this));
		 }
	}
}
