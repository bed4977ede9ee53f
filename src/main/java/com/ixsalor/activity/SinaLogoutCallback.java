package com.ixsalor.activity;

import com.ixsalor.sinaweibo.LogoutCallback;

class SinaLogoutCallback extends LogoutCallback {
    final SinaAuthCallback callback;

    SinaLogoutCallback(SinaAuthCallback callback) {
        this.callback = callback;
    }

	@Override
	public void onComplete() {
		callback.authActivity.finish();
	}
}
