/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.weibo.sdk.android.net.AsyncWeiboRunner): runs an API request
 * on its own thread and hands the answer to the listener there. No network: the request goes to WeiboServer,
 * which plays the service.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;

import java.io.IOException;

public class AsyncWeiboRunner {

	public static void request(final String url, final WeiboParameters params, final String httpMethod,
			final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				String response;
				try {
					response = WeiboServer.handle(url, params);
				} catch (WeiboException e) {
					listener.onError(e);
					return;
				} catch (IOException e) {
					listener.onIOException(e);
					return;
				}
				listener.onComplete(response);
			}
		}.start();
	}
}
