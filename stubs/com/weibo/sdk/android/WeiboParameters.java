/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.weibo.sdk.android.WeiboParameters): the parameters of an
 * API request by name; a name added again takes the new value.
 */
package com.weibo.sdk.android;

import java.util.HashMap;

public class WeiboParameters {
	private final HashMap<String, String> values = new HashMap<String, String>();

	public void add(String key, String value) {
		values.put(key, value);
	}

	public void add(String key, long value) {
		add(key, String.valueOf(value));
	}

	/** The value under key, or null. */
	public String getValue(String key) {
		return values.get(key);
	}
}
