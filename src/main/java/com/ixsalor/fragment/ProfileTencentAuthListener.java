/*
 * Receives the result of the Tencent authorization that the fragment starts. When the client is
 * missing or unsupported, it falls back to the in-app Authorize activity. A failure shows a toast
 * if the fragment is still attached. Success stores the token fields through the SDK's persistent
 * store and asks the fragment to fetch the nickname.
 */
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
	final UserProfileFragment fragment;
	private final Context appContext;

	ProfileTencentAuthListener(UserProfileFragment fragment, Context appContext) {
		this.fragment = fragment;
		this.appContext = appContext;
	}

	@Override
	public void onClientMissing() {
		Intent i = new Intent(fragment.context, Authorize.class);
		fragment.startActivity(i);
	}

	@Override
	public void onAuthFailed(int errCode, String msg) {

		if (fragment.isAdded()) {
			Toast.makeText(fragment.context, fragment.context.getString(R.string.user_auth_failed), 1000).show();
		}
	}

	@Override
	public void onAuthPassed(String openId, TencentToken token) {
		// Values are saved with the application context, the same context refreshTencentUser reads
		// "ACCESS_TOKEN" from, so the refresh below finds the new token.
		Util.saveSharePersistent(appContext, "ACCESS_TOKEN", token.accessToken);
		Util.saveSharePersistent(appContext, "EXPIRES_IN", String.valueOf(token.expiresIn));
		Util.saveSharePersistent(appContext, "OPEN_ID", token.openId);
		Util.saveSharePersistent(appContext, "REFRESH_TOKEN", "");
		Util.saveSharePersistent(appContext, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
		// Authorization time is stored in whole seconds, for example 12345678 ms becomes 12345.
		Util.saveSharePersistent(appContext, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));

		fragment.refreshTencentUser();
	}

	@Override
	public void onClientUnsupported() {
		Intent intent = new Intent(fragment.context, Authorize.class);
		fragment.startActivity(intent);
	}
}
