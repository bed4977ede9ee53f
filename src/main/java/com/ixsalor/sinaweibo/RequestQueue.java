package com.ixsalor.sinaweibo;

/**
 * Keeps the auth scheme the Sina requests are signed with.
 */
public class RequestQueue {
	private static BaseAuthProvider authProvider;

	public static synchronized void setAuthProvider(BaseAuthProvider provider) {
		authProvider = provider;
	}

	static synchronized BaseAuthProvider getAuthProvider() {
		return authProvider;
	}
}
