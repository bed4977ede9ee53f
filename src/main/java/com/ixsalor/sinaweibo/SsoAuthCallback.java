package com.ixsalor.sinaweibo;

import android.util.Log;

class SsoAuthCallback extends LogoutCallback {

	final SinaPublishActivity activity;
	SsoAuthCallback(SinaPublishActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onAuthResult(boolean isSessionValid) {
		Log.v("sina~~~~~~~~~~~~isValid = ", isSessionValid+"");
		 if (isSessionValid == false) {
			 SinaAccountManager.getInstance(activity).logout(new LoginFallbackCallback(this));
		 }
	}
}
