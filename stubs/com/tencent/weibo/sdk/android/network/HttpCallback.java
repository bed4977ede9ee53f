/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android.network.HttpCallback): the
 * answer of an API call, handed back on the main thread.
 */
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
	void onResult(Object object);
}
