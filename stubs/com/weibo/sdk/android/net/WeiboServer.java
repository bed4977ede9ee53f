/*
 * Stand-in for the Sina Weibo service itself (its OAuth2 sign-in and the api.weibo.com/2 calls the app makes),
 * which the SDK talks to; not a class of the SDK. No network: it keeps in memory the tokens it issued and how
 * many statuses were posted, and answers JSON text as the service does. Its one account is the user of this
 * device: uid 1000000001, screen name "戏曲迷".
 */
package com.weibo.sdk.android.net;

import android.os.Bundle;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.UUID;

public class WeiboServer {
	/** Lifetime of a token, in seconds. */
	private static final long EXPIRES_IN = 7L * 24L * 3600L;
	private static final String UID = "1000000001";
	private static final String SCREEN_NAME = "戏曲迷";
	private static final HashMap<String, Long> tokens = new HashMap<String, Long>();
	private static long statusCount;

	/** Signs the account in for the app: answers access_token, expires_in, remind_in and uid. */
	public static synchronized Bundle signIn() {
		String token = "2.00" + UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, System.currentTimeMillis() + EXPIRES_IN * 1000L);
		Bundle values = new Bundle();
		values.putString("access_token", token);
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		values.putString("remind_in", String.valueOf(EXPIRES_IN));
		values.putString("uid", UID);
		return values;
	}

	static synchronized String handle(String url, WeiboParameters params) throws WeiboException, IOException {
		String path;
		try {
			path = new URI(url).getPath();
		} catch (URISyntaxException e) {
			throw new IOException(e.getMessage());
		}
		String token = params.getValue("access_token");
		Long expiresAt = token == null ? null : tokens.get(token);
		if (expiresAt == null) {
			throw error("invalid_access_token", 21332, path);
		}
		if (expiresAt.longValue() < System.currentTimeMillis()) {
			throw error("expired_token", 21327, path);
		}
		JSONObject answer = new JSONObject();
		try {
			if ("/2/users/show.json".equals(path)) {
				answer.put("screen_name", SCREEN_NAME);
			} else {	// statuses/update.json or statuses/upload.json: a new status
				answer.put("id", ++statusCount);
				answer.put("text", params.getValue("status"));
			}
		} catch (JSONException e) {
			throw new IOException(e.getMessage());
		}
		return answer.toString();
	}

	private static WeiboException error(String error, int errorCode, String request) {
		JSONObject json = new JSONObject();
		try {
			json.put("error", error);
			json.put("error_code", errorCode);
			json.put("request", request);
		} catch (JSONException e) {
			// keys and values are plain: cannot happen
		}
		return new WeiboException(json.toString());
	}
}
