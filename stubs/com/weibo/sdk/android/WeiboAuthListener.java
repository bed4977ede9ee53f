/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.weibo.sdk.android.WeiboAuthListener): hears the end of a
 * sign-in: the values the service answered (access_token, expires_in, remind_in, uid), or its error.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);
}
