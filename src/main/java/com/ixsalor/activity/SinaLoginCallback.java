/*
 * Closes the auth activity, reached through the owning SinaAuthCallback, once authorization
 * completes.
 */
package com.ixsalor.activity;

import com.ixsalor.sinaweibo.LogoutCallback;

class SinaLoginCallback extends LogoutCallback {
    final SinaAuthCallback callback;

    SinaLoginCallback(SinaAuthCallback callback) {
        this.callback = callback;
    }

	@Override
	public void onComplete() {
		callback.authActivity.finish();
	}
}
