/*
 * Makes sure a Sina Weibo session exists, then closes. With a network connection, onCreate runs
 * checkSession, which rebuilds an access token from the values in SinaTokenStore and reports its
 * validity to a SinaAuthCallback; a valid session finishes at once, while an invalid one starts
 * authorization. A single sign-on result comes back through onActivityResult, which hands it to
 * SinaAccountManager, saves the nickname and an auth flag in the app preferences, and finishes.
 */
package com.ixsalor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.ixsalor.database.CommonUtil;
import com.ixsalor.sinaweibo.LogoutCallback;
import com.ixsalor.sinaweibo.SinaAccountManager;
import com.ixsalor.sinaweibo.SinaPrefKeys;
import com.ixsalor.sinaweibo.SinaTokenStore;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SinaAuthActivity extends Activity {

	private Activity self = null;
	private Context appContext = null;
	private SharedPreferences weiboPrefs = null;

	private SharedPreferences appPrefs;
	private SharedPreferences.Editor prefsEditor;

	private String accessToken;	//访问令牌
	private long expiresTime;
	private Oauth2AccessToken oauthToken;

	/**
	 * uid, userName and remindIn are read only for the log line; validity is decided solely by the
	 * token and its expiry, and the outcome is delivered through callback rather than a return
	 * value.
	 */
	public void checkSession(final LogoutCallback callback) {
		String uid = SinaTokenStore.getInstance(appContext).getString(
				SinaPrefKeys.KEY_UID, "");
		String userName = SinaTokenStore.getInstance(appContext).getString(
				SinaPrefKeys.KEY_USER_NAME, "");
		String remindIn = SinaTokenStore.getInstance(appContext).getString(
				SinaPrefKeys.KEY_REMIND_IN, "");

		// Missing entries fall back to an empty token and an expiry of 0.
		accessToken = SinaTokenStore.getInstance(this).getString(SinaPrefKeys.KEY_ACCESS_TOKEN, "");
		expiresTime = SinaTokenStore.getInstance(this).getLong(SinaPrefKeys.KEY_EXPIRES_AT, 0);

		oauthToken = new Oauth2AccessToken();	
		oauthToken.setToken(accessToken);
		oauthToken.setExpiresTime(expiresTime);	// 设置过期时间

		if (oauthToken.isSessionValid()) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy/MM/dd hh:mm:ss"); //精确到秒

			String date = dateFormat.format(new java.util.Date(oauthToken
					.getExpiresTime()));
			Log.v("11", "access_token 仍在有效期内,无需再次登录: \n有效期：" + date
					+ "\nuid:" + uid + "\nuserName:" + userName + "\nremindIn:"
					+ remindIn);
			callback.onValidityChecked(true);
		} else {
			Log.v("11", "使用SSO登录前，请检查手机上是否已经安装新浪微博客户端，目前仅3.0.0及以上微博客户端版本支持SSO；如果未安装，将自动转为Oauth2.0进行认证");
			callback.onValidityChecked(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v("111", "===================onActivityResult===========requestCode = " + requestCode);
		// SSO 授权回调
		if (requestCode == SinaAccountManager.REQUEST_CODE_SSO && data != null) {
			// Only an SSO result with data updates the preferences; any other request code, or a
			// null intent, goes straight to finish.
			SinaAccountManager.getInstance(this)
					.handleAuthResult(requestCode, resultCode, data);
			final String userName = data.getStringExtra("userName");
			prefsEditor.putString("sina_nickname", userName);
			prefsEditor.putBoolean("sina_auth", true);
			prefsEditor.commit();
		}
		// Runs for every result, so this activity never stays open after an authorization screen
		// returns.
		finish();
	}

	/**
	 * Without a network connection the activity finishes straight away, with no session check or
	 * authorization.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("PublishActivity", "===========onCreate==============");
		self = this;
		appContext = getApplicationContext();
		weiboPrefs = getSharedPreferences("Weibo", Activity.MODE_PRIVATE);
		appPrefs = getSharedPreferences("com.ixsalor", Activity.MODE_PRIVATE);
		prefsEditor = appPrefs.edit();

		// 账号认证发布微博、auth需要network连接
		if (CommonUtil.getNetworkType(appContext) != 0)
			checkSession(new SinaAuthCallback(this));
		else
			finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SinaAuthActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SinaAuthActivity");
		MobclickAgent.onResume(this);
	}
}
