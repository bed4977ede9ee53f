package com.ixsalor.fragment;

import com.ixsalor.sinaweibo.LogoutCallback;
import com.tencent.weibo.sdk.android.api.util.Util;

class TencentLogoutCallback extends LogoutCallback {
	final TencentLogoutListener inner;

	TencentLogoutCallback(TencentLogoutListener inner) {
		this.inner = inner;
	}

	@Override
	public void onComplete() {
		Util.clearSharePersistent(inner.inner.context);
		inner.inner.updateAuthLabels(false, false, "", "");
		inner.inner.prefsEditor.putBoolean("tencent_auth", false);
		inner.inner.prefsEditor.commit();
	}
}
