/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.weibo.sdk.android.WeiboException): an error answered by the
 * service; the message is the service's error text.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
