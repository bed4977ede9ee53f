/*
 * Stand-in for the Sina Weibo service itself (its OAuth2 sign-in and the api.weibo.com/2 calls the app makes),
 * which the SDK talks to; not a class of the SDK. No network: it keeps in memory the tokens it issued and the
 * statuses posted with them, and answers JSON text as the service does. Its one account is the user of this
 * device: uid and screen name from the system properties weibo.uid and weibo.screen_name (default
 * 1000000001 and "戏曲迷").
 */
package com.weibo.sdk.android.net;

import android.os.Bundle;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class WeiboServer {
	/** Lifetime of a token, in seconds. */
	private static final long EXPIRES_IN = 7L * 24L * 3600L;
	private static final HashMap<String, Long> tokens = new HashMap<String, Long>();
	private static final ArrayList<JSONObject> statuses = new ArrayList<JSONObject>();

	private static String uid() {
		return System.getProperty("weibo.uid", "1000000001");
	}

	private static String screenName() {
		return System.getProperty("weibo.screen_name", "戏曲迷");
	}

	/** Signs the account in for the app: answers access_token, expires_in, remind_in and uid. */
	public static synchronized Bundle signIn(String appKey, String redirectUrl) throws WeiboException {
		if (appKey == null || appKey.length() == 0) {
			throw error(400, "invalid_client", 21324, "/oauth2/authorize");
		}
		if (redirectUrl == null || redirectUrl.length() == 0) {
			throw error(400, "redirect_uri_mismatch", 21322, "/oauth2/authorize");
		}
		String token = "2.00" + UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, System.currentTimeMillis() + EXPIRES_IN * 1000L);
		Bundle values = new Bundle();
		values.putString("access_token", token);
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		values.putString("remind_in", String.valueOf(EXPIRES_IN));
		values.putString("uid", uid());
		return values;
	}

	static synchronized String handle(String url, WeiboParameters params, String httpMethod)
			throws WeiboException, IOException {
		String path;
		try {
			path = new URI(url).getPath();
		} catch (URISyntaxException e) {
			throw new IOException(e.getMessage());
		}
		String token = params.getValue("access_token");
		Long expiresAt = token == null ? null : tokens.get(token);
		if (expiresAt == null) {
			throw error(401, "invalid_access_token", 21332, path);
		}
		if (expiresAt.longValue() < System.currentTimeMillis()) {
			throw error(401, "expired_token", 21327, path);
		}
		try {
			if ("/2/users/show.json".equals(path)) {
				if (!"GET".equals(httpMethod)) {
					throw error(405, "HTTP method is not suported for this request!", 10021, path);
				}
				if (!uid().equals(params.getValue("uid"))) {
					throw error(400, "User does not exists!", 20003, path);
				}
				return user().toString();
			}
			if ("/2/statuses/update.json".equals(path) || "/2/statuses/upload.json".equals(path)) {
				if (!"POST".equals(httpMethod)) {
					throw error(405, "HTTP method is not suported for this request!", 10021, path);
				}
				String text = params.getValue("status");
				if (text == null || text.length() == 0) {
					throw error(400, "miss required parameter (status) , see doc for more info.", 10016, path);
				}
				if (wordCount(text) > 140) {
					throw error(400, "Text too long, please input text less than 140 characters!", 20012, path);
				}
				long id = statuses.size() + 1;
				JSONObject status = new JSONObject();
				status.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US)
						.format(new Date()));
				status.put("id", id);
				status.put("idstr", String.valueOf(id));
				status.put("text", text);
				if (path.endsWith("upload.json")) {
					String pic = params.getValue("pic");
					if (pic == null) {
						throw error(400, "miss required parameter (pic) , see doc for more info.", 10016, path);
					}
					File file = new File(pic);
					if (!file.isFile()) {
						throw new FileNotFoundException(pic);
					}
					status.put("original_pic", "http://ww1.sinaimg.cn/large/" + id + "_" + file.length() + ".jpg");
				}
				statuses.add(status);
				status.put("user", user());
				return status.toString();
			}
		} catch (JSONException e) {
			throw new IOException(e.getMessage());
		}
		throw error(404, "Request Api not found!", 10020, path);
	}

	/** Counted as the service does: a Chinese character is one, two Latin letters are one. */
	private static int wordCount(String text) throws UnsupportedEncodingException {
		return (text.getBytes("GBK").length + 1) / 2;
	}

	private static JSONObject user() throws JSONException {
		JSONObject user = new JSONObject();
		user.put("id", Long.parseLong(uid()));
		user.put("idstr", uid());
		user.put("screen_name", screenName());
		user.put("name", screenName());
		user.put("statuses_count", statuses.size());
		return user;
	}

	private static WeiboException error(int statusCode, String error, int errorCode, String request) {
		JSONObject json = new JSONObject();
		try {
			json.put("error", error);
			json.put("error_code", errorCode);
			json.put("request", request);
		} catch (JSONException e) {
			// keys and values are plain: cannot happen
		}
		return new WeiboException(json.toString(), statusCode);
	}
}
