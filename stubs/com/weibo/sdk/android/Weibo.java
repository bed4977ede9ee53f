/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.weibo.sdk.android.Weibo): the OAuth2 sign-in of the app
 * for the user, in place of the SDK's sign-in page. The service's part is played plainly by WeiboServer: no
 * network; the user is signed in and a new token is answered to the listener.
 */
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

import com.weibo.sdk.android.net.WeiboServer;

public class Weibo {

	// the app's key and redirect URL are its own constants: the service here takes them as they are
	public static Weibo getInstance(String appKey, String redirectUrl) {
		return new Weibo();
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		listener.onComplete(WeiboServer.signIn());
	}
}
