/*
 * Tencent Weibo web OAuth2 sign-in in a WebView. onCreate builds the authorize URL from Util's
 * config: response_type=token, the app key, the encoded redirect URI and the current time in ms as
 * state. It loads that URL when the network is up, and otherwise sends message 100 to
 * AuthorizeHandler. handleToken parses a callback URL's fragment, saves each value with
 * Util.saveSharePersistent, requests the user info with the new token through NicknameCallback,
 * and closes the activity.
 */
package com.ixsalor.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.WebView;

import com.ixsalor.R;
import com.tencent.weibo.sdk.android.api.UserAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 腾讯微博网页授权（未安装腾讯微博客户端时）
 */
public class Authorize extends Activity {

	static final String AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/oauth2/authorize";

	/**
	 * Set to true as soon as handleToken starts.
	 */
	boolean authorized = false;
	ProgressDialog progressDialog;
	SharedPreferences.Editor editor;
	WebView webView;
	String url;
	Handler handler = new AuthorizeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tencent_authorize);
		editor = getSharedPreferences("com.ixsalor", MODE_PRIVATE).edit();
		findViewById(R.id.authorize_back).setOnClickListener(new FinishClickListener(this));
		Properties config = Util.getConfig();
		// Uri.encode keeps the redirect URI's own ?, & and = from being read as parts of this
		// query. state is the current time in milliseconds.
		url = AUTHORIZE_URL + "?client_id=" + config.getProperty("APP_KEY") + "&response_type=token&redirect_uri="
				+ Uri.encode(config.getProperty("REDIRECT_URI")) + "&state=" + System.currentTimeMillis();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍后...");
		webView = (WebView) findViewById(R.id.authorize_webview);
		// JavaScript is turned on for the login page served at AUTHORIZE_URL.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthorizeWebViewClient(this));
		if (Util.isNetworkAvailable(this)) {
			progressDialog.show();
			webView.loadUrl(url);
		} else {
			// With no network nothing is loaded; the handler receives what = 100 instead.
			handler.sendEmptyMessage(100);
		}
	}

	/**
	 * 网络不可用时的重试对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Id 4 is the retry dialog. The positive button goes to RetryClickListener and the
		// negative one to DialogExitListener.
		case 4:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("网络连接异常，是否重新连接？");
			builder.setPositiveButton("重试", new RetryClickListener(this));
			builder.setNegativeButton("退出", new DialogExitListener(this));
			return builder.create();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * 从回调地址读取授权信息并保存，再取昵称
	 * @param url 形如 REDIRECT_URI#access_token=...&expires_in=...&openid=...&openkey=...&refresh_token=...&name=...&nick=...
	 */
	void handleToken(String url) {
		authorized = true;
		Map<String, String> values = new HashMap<String, String>();
		// Parsing starts at the first "access_token", so the redirect URI and # before it are
		// dropped. Each &-pair splits at its first =, so an = inside a value is kept. For example,
		// "...#access_token=ab&expires_in=604800&nick=a%20b" gives access_token ab, expires_in
		// 604800 and nick "a b".
		for (String pair : url.substring(url.indexOf("access_token")).split("&")) {
			int index = pair.indexOf('=');
			values.put(pair.substring(0, index), Uri.decode(pair.substring(index + 1)));
		}
		Context context = getApplicationContext();
		String accessToken = values.get("access_token");
		Util.saveSharePersistent(context, "ACCESS_TOKEN", accessToken);
		Util.saveSharePersistent(context, "EXPIRES_IN", values.get("expires_in"));
		Util.saveSharePersistent(context, "OPEN_ID", values.get("openid"));
		Util.saveSharePersistent(context, "REFRESH_TOKEN", values.get("refresh_token"));
		Util.saveSharePersistent(context, "NAME", values.get("name"));
		Util.saveSharePersistent(context, "NICK", values.get("nick"));
		Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
		// The authorize time is stored in seconds, not milliseconds.
		Util.saveSharePersistent(context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
		// finish runs as soon as this call returns; it does not wait for the nickname answer.
		new UserAPI(new AccountModel(accessToken)).getUserInfo(context, "json", new NicknameCallback(this), null, 4);
		finish();
	}
}
