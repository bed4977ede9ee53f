/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android.model.ModelResult): the answer
 * of an API call. getObj() is the service's JSON answer (also when the call failed); isExpires() tells that
 * the token was missing, unknown or expired.
 */
package com.tencent.weibo.sdk.android.model;

public class ModelResult {

	private boolean success;
	private boolean expires;
	private String error_message;
	private Object obj;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isExpires() {
		return expires;
	}

	public void setExpires(boolean expires) {
		this.expires = expires;
	}

	public String getError_message() {
		return error_message;
	}

	public void setError_message(String error_message) {
		this.error_message = error_message;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	@Override
	public String toString() {
		return String.valueOf(obj);
	}
}
