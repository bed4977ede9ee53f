package com.ixsalor.fragment;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.tencent.Authorize;
import com.ixsalor.tencent.TencentAuthListener;
import com.ixsalor.tencent.TencentToken;
import com.tencent.weibo.sdk.android.api.util.Util;

class ProfileTencentAuthListener implements TencentAuthListener {
	final UserProfileFragment inner;
	private final Context appContext;

	ProfileTencentAuthListener(UserProfileFragment inner, Context appContext) {
		this.inner = inner;
		this.appContext = appContext;
	}

	@Override
	public void onClientMissing() {
		Intent i = new Intent(inner.context, Authorize.class);
		inner.startActivity(i);
	}

	@Override
	public void onAuthFailed(int errCode, String msg) {

		if (inner.isAdded()) {
			Toast.makeText(inner.context, inner.context.getString(R.string.user_auth_failed), 1000).show();
		}
	}

	@Override
	public void onAuthPassed(String openId, TencentToken token) {
		Util.saveSharePersistent(appContext, "ACCESS_TOKEN", token.accessToken);
		Util.saveSharePersistent(appContext, "EXPIRES_IN", String.valueOf(token.expiresIn));
		Util.saveSharePersistent(appContext, "OPEN_ID", token.openId);
		Util.saveSharePersistent(appContext, "REFRESH_TOKEN", "");
		Util.saveSharePersistent(appContext, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
		Util.saveSharePersistent(appContext, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));

		inner.refreshTencentUser();
	}

	@Override
	public void onClientUnsupported() {
		Intent intent = new Intent(inner.context, Authorize.class);
		inner.startActivity(intent);
	}
}
