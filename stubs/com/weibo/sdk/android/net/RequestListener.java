/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.weibo.sdk.android.net.RequestListener): hears the answer of
 * an API request: the service's text, an I/O failure, or the service's error.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {
	void onComplete(String response);

	void onIOException(IOException e);

	void onError(WeiboException e);
}
