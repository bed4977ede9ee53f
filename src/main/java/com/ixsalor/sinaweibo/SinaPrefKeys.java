package com.ixsalor.sinaweibo;

import java.util.LinkedList;

/**
 * The app's Sina settings: the keys of its values in SinaTokenStore, its key and redirect URL at Sina, and
 * the requests waiting to be sent.
 */
public class SinaPrefKeys {
	/** The user API of Sina Weibo. */
	public static final String BASE_URL = "https://api.weibo.com/2/users";
	private static final String APP_KEY = "1234567890";
	private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	public static final String KEY_ACCESS_TOKEN = "access_token";
	/** The time the token expires at, in ms. */
	public static final String KEY_EXPIRES_AT = "expires_in";
	public static final String KEY_UID = "uid";
	public static final String KEY_REMIND_IN = "remind_in";
	public static final String KEY_USER_NAME = "userName";
	public static final String KEY_REFRESH_TOKEN = "refresh_token";
	public static final String KEY_AVATAR_URL = "avatar_large";
	public static final String KEY_PROFILE_IMAGE = "profile_image_url";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_LOCATION = "location";
	public static final String KEY_AUTH_TIME = "auth_time";

	private static SinaPrefKeys requestManager;
	private final LinkedList<BaseRequest> requests = new LinkedList<BaseRequest>();

	public static synchronized SinaPrefKeys getRequestManager() {
		if (requestManager == null) {
			requestManager = new SinaPrefKeys();
		}
		return requestManager;
	}

	public static String getAppKey() {
		return APP_KEY;
	}

	public static String getRedirectUrl() {
		return REDIRECT_URL;
	}

	public synchronized void addRequest(PublishRequest request) {
		requests.add(request);
	}

	/** The oldest waiting request, or null. */
	synchronized BaseRequest pollRequest() {
		return requests.poll();
	}
}
