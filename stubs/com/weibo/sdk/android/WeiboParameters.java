/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.weibo.sdk.android.WeiboParameters): the parameters of an
 * API request, kept in the order they were added.
 */
package com.weibo.sdk.android;

import java.util.ArrayList;

public class WeiboParameters {
	private final ArrayList<String> keys = new ArrayList<String>();
	private final ArrayList<String> values = new ArrayList<String>();

	public void add(String key, String value) {
		if (value == null) {
			return;
		}
		int i = keys.indexOf(key);
		if (i >= 0) {
			values.set(i, value);
		} else {
			keys.add(key);
			values.add(value);
		}
	}

	public void add(String key, long value) {
		add(key, String.valueOf(value));
	}

	/** The value under key, or null. */
	public String getValue(String key) {
		int i = keys.indexOf(key);
		return i < 0 ? null : values.get(i);
	}
}
