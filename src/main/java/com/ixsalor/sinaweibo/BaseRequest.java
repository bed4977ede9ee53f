package com.ixsalor.sinaweibo;

/**
 * Holds the token a request is signed with.
 */
public class BaseRequest {
	private String accessToken;
	private long tokenExpiresAt;

	public BaseRequest(String accessToken, String tokenSecret) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setTokenExpiresAt(long tokenExpiresAt) {
		this.tokenExpiresAt = tokenExpiresAt;
	}
}
