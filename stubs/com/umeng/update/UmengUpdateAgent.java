/*
 * Stand-in for Umeng's update service (com.umeng.update.UmengUpdateAgent): there is no newer build of the app
 * to offer, so a check answers its listener "no new version" (status 1) and the update dialog has nothing to
 * show.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private static final int NO_NEW_VERSION = 1;

	private static UmengUpdateListener updateListener;

	public static void update(Context context) {
		if (updateListener != null)
			updateListener.onUpdateReturned(NO_NEW_VERSION, new UpdateResponse());
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	// Both only matter when a new version is found, which never happens here.
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		// no new version: nothing to install, so nothing is shown
	}
}
