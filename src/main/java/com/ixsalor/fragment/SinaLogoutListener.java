/*
 * Confirmed Sina logout: deletes the stored Sina token and profile entries, resets the Sina label
 * to its default text and clears "sina_auth", so the next tap on the label starts authorization
 * again.
 */
package com.ixsalor.fragment;

import android.content.DialogInterface;

import com.ixsalor.sinaweibo.SinaPrefKeys;
import com.ixsalor.sinaweibo.SinaTokenStore;

class SinaLogoutListener implements DialogInterface.OnClickListener {
	final UserProfileFragment fragment;

	SinaLogoutListener(UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Entries are removed one key at a time from the shared token store; "expires_in" and
		// "access_token" are given as literal keys rather than SinaPrefKeys constants.
		SinaTokenStore.getInstance(fragment.context).remove("expires_in");
		SinaTokenStore.getInstance(fragment.context).remove(SinaPrefKeys.KEY_UID);
		SinaTokenStore.getInstance(fragment.context).remove(SinaPrefKeys.KEY_REFRESH_TOKEN);
		SinaTokenStore.getInstance(fragment.context).remove(SinaPrefKeys.KEY_REMIND_IN);
		SinaTokenStore.getInstance(fragment.context).remove(SinaPrefKeys.KEY_AVATAR_URL);
		SinaTokenStore.getInstance(fragment.context).remove(SinaPrefKeys.KEY_PROFILE_IMAGE);
		SinaTokenStore.getInstance(fragment.context).remove(SinaPrefKeys.KEY_GENDER);
		SinaTokenStore.getInstance(fragment.context).remove(SinaPrefKeys.KEY_LOCATION);
		SinaTokenStore.getInstance(fragment.context).remove(SinaPrefKeys.KEY_USER_NAME);
		SinaTokenStore.getInstance(fragment.context).remove(SinaPrefKeys.KEY_AUTH_TIME);
		SinaTokenStore.getInstance(fragment.context).remove("access_token");

		// isSina true with authorized false makes updateAuthLabels show the default weibo text;
		// the name arguments are ignored.
		fragment.updateAuthLabels(true, false, "", "");
		fragment.prefsEditor.putBoolean("sina_auth", false);
		fragment.prefsEditor.commit();
	}
}
