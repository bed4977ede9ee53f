package com.ixsalor.sinaweibo;

/**
 * The two hooks of a Sina sign-in or sign-out: the token's validity was checked, and the work is done.
 */
public abstract class LogoutCallback {

	public void onValidityChecked(boolean isValid) {
	}

	public void onComplete() {
	}
}
