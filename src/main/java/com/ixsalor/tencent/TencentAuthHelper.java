/*
 * Asks an installed Tencent Weibo client to authorize this app and gets the result back as a
 * broadcast. register stores the app id, secret and listener in static fields and registers one
 * AuthResultReceiver for ACTION_AUTH_RESULT. auth and the receiver both call that stored listener.
 * auth checks that the client package is installed and has an activity for ACTION_AUTH, then
 * starts it with the app details and the action to answer with. The receiver turns a non-empty
 * ACCESS_TOKEN into a TencentToken for onAuthPassed, and otherwise reports the error code and
 * message.
 */
package com.ixsalor.tencent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixsalor.database.CommonUtil;

/**
 * 腾讯微博客户端授权
 * 先register登记应用和监听，再auth；未安装客户端时通知监听器，由监听器打开网页授权（Authorize）
 */
public class TencentAuthHelper {

	static final String CLIENT_PACKAGE = "com.tencent.WBlog";
	static final String ACTION_AUTH = "com.tencent.WBlog.AUTH";
	static final String ACTION_AUTH_RESULT = "com.ixsalor.tencent.AUTH_RESULT";

	private static long appId;
	private static String appSecret;
	private static TencentAuthListener listener;
	private static BroadcastReceiver receiver;

	/**
	 * 登记应用和授权监听，客户端以广播返回授权结果
	 */
	public static void register(Context context, long id, String secret, TencentAuthListener authListener) {
		appId = id;
		appSecret = secret;
		listener = authListener;
		// The receiver is registered only once. Later calls only replace the id, secret and
		// listener it reports to.
		if (receiver == null) {
			receiver = new AuthResultReceiver();
			// Registering on the application context keeps the receiver alive after the calling
			// activity closes.
			context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ACTION_AUTH_RESULT));
		}
	}

	/**
	 * 向腾讯微博客户端请求授权
	 */
	public static void auth(Context context, String state) {
		if (!CommonUtil.isAppInstalled(context, CLIENT_PACKAGE)) {
			listener.onClientMissing();
			return;
		}
		Intent intent = new Intent(ACTION_AUTH);
		intent.setPackage(CLIENT_PACKAGE);
		// The package is installed but has no activity for this action, so it is reported as
		// unsupported rather than missing.
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			listener.onClientUnsupported();
			return;
		}
		intent.putExtra("appid", appId);
		// The secret's bytes, in the platform default charset, go through Base64Encoder.encode.
		intent.putExtra("appsecret", Base64Encoder.encode(appSecret.getBytes()));
		intent.putExtra("state", state);
		intent.putExtra("packagename", context.getPackageName());
		// Tells the client which broadcast action to send the result back on, matching the
		// receiver's filter.
		intent.putExtra("action", ACTION_AUTH_RESULT);
		// NEW_TASK is required because the context passed in may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 客户端返回的授权结果
	 */
	static class AuthResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String accessToken = intent.getStringExtra("ACCESS_TOKEN");
			// A null or empty token counts as failure. ERROR_CODE falls back to -1 when the client
			// sends none.
			if (accessToken == null || "".equals(accessToken)) {
				listener.onAuthFailed(intent.getIntExtra("ERROR_CODE", -1), intent.getStringExtra("ERROR_MSG"));
				return;
			}
			TencentToken token = new TencentToken();
			token.accessToken = accessToken;
			// EXPIRES_IN is 0 when the extra is absent.
			token.expiresIn = intent.getLongExtra("EXPIRES_IN", 0);
			token.openId = intent.getStringExtra("OPEN_ID");
			listener.onAuthPassed(token.openId, token);
		}
	}
}
