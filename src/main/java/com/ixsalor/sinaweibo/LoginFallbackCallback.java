/*
 * Keeps the callback that started a fallback authorization; its onComplete does nothing.
 */
package com.ixsalor.sinaweibo;

class LoginFallbackCallback extends LogoutCallback {
	final SsoAuthCallback parentCallback;
	LoginFallbackCallback(SsoAuthCallback parentCallback){
		this.parentCallback = parentCallback;
	}
	@Override
	public void onComplete() {
	};
}
