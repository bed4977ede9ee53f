package com.ixsalor.sinaweibo;

/**
 * Holds the token a request is signed with.
 */
public class BaseRequest {
	private String accessToken;
	private String tokenSecret;
	private long tokenExpiresAt;

	public BaseRequest(String accessToken, String tokenSecret) {
		this.accessToken = accessToken;
		this.tokenSecret = tokenSecret;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setTokenExpiresAt(long tokenExpiresAt) {
		this.tokenExpiresAt = tokenExpiresAt;
	}
}
