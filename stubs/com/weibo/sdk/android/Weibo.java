/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.weibo.sdk.android.Weibo): the OAuth2 sign-in of an app
 * (its key and redirect URL) for the user, in place of the SDK's sign-in page. The service's part is played
 * plainly by WeiboServer: no network; the user is signed in and a new token is answered to the listener.
 */
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

import com.weibo.sdk.android.net.WeiboServer;

public class Weibo {
	private static Weibo instance;
	private String appKey;
	private String redirectUrl;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo();
		}
		instance.appKey = appKey;
		instance.redirectUrl = redirectUrl;
		return instance;
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		Bundle values;
		try {
			values = WeiboServer.signIn(appKey, redirectUrl);
		} catch (WeiboException e) {
			listener.onWeiboException(e);
			return;
		}
		listener.onComplete(values);
	}
}
