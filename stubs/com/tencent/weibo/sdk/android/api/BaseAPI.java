/*
 * Stand-in for the Tencent Weibo Android SDK's API base (com.tencent.weibo.sdk.android.api): plays the
 * service for WeiboAPI and UserAPI. A call is accepted when the account's token is the one stored at sign-in
 * (Util's ACCESS_TOKEN) and not past AUTHORIZETIME + EXPIRES_IN; otherwise it answers an expired result.
 * Answers are JSON objects ({ret, errcode, msg, data}) handed to the HttpCallback on the main thread.
 */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseAPI {

	private final AccountModel accountModel;

	BaseAPI(AccountModel accountModel) {
		this.accountModel = accountModel;
	}

	/** null when the token is the stored one and still valid, else the expired answer. */
	ModelResult checkToken(Context context) {
		String token = accountModel == null ? null : accountModel.getAccessToken();
		String stored = Util.getSharePersistent(context, "ACCESS_TOKEN");
		if (token == null || "".equals(token) || !token.equals(stored)) {
			return expired("授权无效，请重新授权");
		}
		long authorizeTime = toLong(Util.getSharePersistent(context, "AUTHORIZETIME"));
		long expiresIn = toLong(Util.getSharePersistent(context, "EXPIRES_IN"));
		if (expiresIn > 0 && authorizeTime + expiresIn < System.currentTimeMillis() / 1000L) {
			return expired("授权已过期，请重新授权");
		}
		return null;
	}

	ModelResult success(JSONObject data) {
		ModelResult result = new ModelResult();
		result.setSuccess(true);
		result.setObj(answer(0, "ok", data));
		return result;
	}

	ModelResult failed(int errcode, String msg) {
		ModelResult result = new ModelResult();
		result.setError_message(msg);
		result.setObj(answer(errcode, msg, null));
		return result;
	}

	private ModelResult expired(String msg) {
		ModelResult result = failed(3, msg);
		result.setExpires(true);
		return result;
	}

	private JSONObject answer(int errcode, String msg, JSONObject data) {
		JSONObject json = new JSONObject();
		try {
			json.put("ret", errcode == 0 ? 0 : 1);
			json.put("errcode", errcode);
			json.put("msg", msg);
			json.put("data", data == null ? JSONObject.NULL : data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/** Hands the answer to the callback on the main thread, as a network answer comes. */
	void answer(final HttpCallback callback, final ModelResult result) {
		if (callback == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}

	private static long toLong(String value) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
