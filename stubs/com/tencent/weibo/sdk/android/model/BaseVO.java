/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android.model.BaseVO): the type of the
 * value object an API call may parse its answer into (the app passes null: the answer stays JSON).
 */
package com.tencent.weibo.sdk.android.model;

public class BaseVO {
}
