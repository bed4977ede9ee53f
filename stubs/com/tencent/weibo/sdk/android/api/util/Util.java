/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android.api.util.Util): the persistent
 * values (token, open id, names…) kept in SharedPreferences, the config (APP_KEY, APP_KEY_SEC, REDIRECT_URI)
 * read from config.properties beside this file, and the network check.
 */
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Util {

	private static final String PREFS_NAME = "tencent_weibo_sdk";
	private static final String CONFIG_FILE = "stubs/com/tencent/weibo/sdk/android/api/util/config.properties";

	private static Properties config;

	private static SharedPreferences getPrefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}

	/** The stored value, or "" when there is none. */
	public static String getSharePersistent(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	public static void clearSharePersistent(Context context) {
		getPrefs(context).edit().clear().commit();
	}

	public static Properties getConfig() {
		if (config == null) {
			Properties properties = new Properties();
			try {
				InputStream in = new FileInputStream(CONFIG_FILE);
				try {
					properties.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			config = properties;
		}
		return config;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
