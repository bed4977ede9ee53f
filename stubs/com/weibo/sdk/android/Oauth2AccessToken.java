/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.weibo.sdk.android.Oauth2AccessToken): an OAuth2 access token
 * and the time it expires at (ms since the epoch). It is valid while it is not empty and that time is ahead.
 */
package com.weibo.sdk.android;

public class Oauth2AccessToken {
	private String token = "";
	private long expiresTime = 0L;

	public Oauth2AccessToken() {
	}

	/** A token answered by the service: expiresIn is its lifetime in seconds from now. */
	public Oauth2AccessToken(String token, String expiresIn) {
		setToken(token);
		if (expiresIn != null && expiresIn.length() > 0 && !expiresIn.equals("0")) {
			setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
		}
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
