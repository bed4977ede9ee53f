/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android.model.AccountModel): the
 * signed-in account an API object acts for, given by its access token.
 */
package com.tencent.weibo.sdk.android.model;

public class AccountModel {

	private String accessToken;

	public AccountModel(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
