package com.ixsalor.sinaweibo;

import java.util.ArrayList;

/**
 * The parameters of a Weibo API request, in the order they were added.
 */
public class WeiboRequest {
	private final ArrayList<String> keys = new ArrayList<String>();
	private final ArrayList<String> values = new ArrayList<String>();

	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}

	public int size() {
		return keys.size();
	}

	public String getKey(int index) {
		return keys.get(index);
	}

	public String getValue(int index) {
		return values.get(index);
	}
}
