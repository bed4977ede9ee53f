package com.ixsalor.fragment;

import android.content.DialogInterface;

import com.ixsalor.sinaweibo.SinaPrefKeys;
import com.ixsalor.sinaweibo.SinaTokenStore;

class SinaLogoutListener implements DialogInterface.OnClickListener {
	final UserProfileFragment inner;

	SinaLogoutListener(UserProfileFragment inner) {
		this.inner = inner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SinaTokenStore.getInstance(inner.context).remove("expires_in");
		SinaTokenStore.getInstance(inner.context).remove(SinaPrefKeys.KEY_UID);
		SinaTokenStore.getInstance(inner.context).remove(SinaPrefKeys.KEY_REFRESH_TOKEN);
		SinaTokenStore.getInstance(inner.context).remove(SinaPrefKeys.KEY_REMIND_IN);
		SinaTokenStore.getInstance(inner.context).remove(SinaPrefKeys.KEY_AVATAR_URL);
		SinaTokenStore.getInstance(inner.context).remove(SinaPrefKeys.KEY_PROFILE_IMAGE);
		SinaTokenStore.getInstance(inner.context).remove(SinaPrefKeys.KEY_GENDER);
		SinaTokenStore.getInstance(inner.context).remove(SinaPrefKeys.KEY_LOCATION);
		SinaTokenStore.getInstance(inner.context).remove(SinaPrefKeys.KEY_USER_NAME);
		SinaTokenStore.getInstance(inner.context).remove(SinaPrefKeys.KEY_AUTH_TIME);
		SinaTokenStore.getInstance(inner.context).remove("access_token");

		inner.updateAuthLabels(true, false, "", "");
		inner.prefsEditor.putBoolean("sina_auth", false);
		inner.prefsEditor.commit();
	}
}
