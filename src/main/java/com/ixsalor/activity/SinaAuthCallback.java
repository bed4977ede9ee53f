/*
 * Acts on the session check: a valid session closes the auth activity, and an invalid one starts
 * authorization whose completion is handled by SinaLoginCallback.
 */
package com.ixsalor.activity;

import android.util.Log;

import com.ixsalor.sinaweibo.LogoutCallback;
import com.ixsalor.sinaweibo.SinaAccountManager;

class SinaAuthCallback extends LogoutCallback {
    final SinaAuthActivity authActivity;

    SinaAuthCallback(SinaAuthActivity authActivity) {
        this.authActivity = authActivity;
    }
	@Override
	public void onValidityChecked(boolean isValid) {
		Log.v("sina~~~~~~~~~~~~isValid = ", isValid + "");
		if (!isValid) {
			SinaAccountManager.getInstance(
                    authActivity).authorize(new SinaLoginCallback(this));
		} else {
			authActivity.finish();
		}
	}
}
