package com.ixsalor.sinaweibo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.ixsalor.database.CommonUtil;
import com.ixsalor.sso.RemoteSsoStub;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Signs the user in to Sina Weibo and out again. With the Sina client installed, its sign-in service is bound
 * (sso/) and its sign-in screen answers the activity as request 32973 (handleAuthResult); else the Weibo SDK
 * signs in and the user's name is fetched. The token, uid, expiry, remind-in and user name are kept in
 * SinaTokenStore under SinaPrefKeys.
 */
public class SinaAccountManager {
	public static final int REQUEST_CODE_SSO = 32973;
	private static final String CLIENT_PACKAGE = "com.sina.weibo";
	private static final String CLIENT_SSO_SERVICE = "com.sina.weibo.remotessoservice";
	private static final String CLIENT_SSO_ACTIVITY = "com.sina.weibo.SSOActivity";

	/**
	 * There is one shared instance, and each getInstance call replaces its context. authorize uses
	 * the last caller's context and casts it to Activity.
	 */
	private static SinaAccountManager instance;
	private Context context;
	private LogoutCallback callback;
	/**
	 * The SDK user request answers off the main thread. Storing the account and calling back are
	 * posted here, so both happen on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private SinaAccountManager() {
	}

	public static synchronized SinaAccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new SinaAccountManager();
		}
		instance.context = context;
		return instance;
	}

	/** Signs in, stores the account, then calls callback.onComplete() (also when the sign-in fails). */
	public void authorize(LogoutCallback callback) {
		// The callback is kept for the asynchronous paths. A second authorize before the first
		// finishes replaces it.
		this.callback = callback;
		// If the client is missing or its service can't be bound, the SDK signs in instead. If the
		// bind succeeds, the result arrives later through the connection.
		if (CommonUtil.isAppInstalled(context, CLIENT_PACKAGE) && bindClient((Activity) context)) {
			return;
		}
		authorizeBySdk();
	}

	/** The Sina client's answer to its sign-in screen (request 32973). */
	public void handleAuthResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so callers must pass only request 32973 here. Any
		// result other than RESULT_OK is dropped without storing anything.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		saveAccount(data.getStringExtra("access_token"), data.getStringExtra("expires_in"),
				data.getStringExtra("uid"), data.getStringExtra("remind_in"), data.getStringExtra("userName"));
		callback.onComplete();
	}

	private boolean bindClient(final Activity activity) {
		// The service is bound and unbound on the same application context, as unbindService
		// requires.
		final Context appContext = activity.getApplicationContext();
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				String uid = null;
				try {
					uid = RemoteSsoStub.asInterface(service).getUserId();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				// The connection is used once. It is unbound as soon as the uid is read, whether
				// or not the read worked.
				appContext.unbindService(this);
				// a user signed in to the client: its sign-in screen answers as request 32973
				if (CommonUtil.isBlankString(uid) || !startClientAuth(activity)) {
					// A blank uid covers both a client with nobody signed in and a failed remote
					// call.
					authorizeBySdk();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// The explicit package makes only the Sina client's service answer this intent.
		Intent intent = new Intent(CLIENT_SSO_SERVICE);
		intent.setPackage(CLIENT_PACKAGE);
		return appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	private boolean startClientAuth(Activity activity) {
		Intent intent = new Intent();
		intent.setClassName(CLIENT_PACKAGE, CLIENT_SSO_ACTIVITY);
		intent.putExtra("appKey", SinaPrefKeys.getAppKey());
		intent.putExtra("redirectUri", SinaPrefKeys.getRedirectUrl());
		try {
			activity.startActivityForResult(intent, REQUEST_CODE_SSO);
			return true;
		} catch (ActivityNotFoundException e) {
			// If the client has no sign-in screen, the caller falls back to the SDK.
			return false;
		}
	}

	private void authorizeBySdk() {
		Weibo.getInstance(SinaPrefKeys.getAppKey(), SinaPrefKeys.getRedirectUrl()).authorize(context,
				new WeiboAuthListener() {
					@Override
					public void onComplete(Bundle values) {
						fetchUserName(values.getString("access_token"), values.getString("expires_in"),
								values.getString("uid"), values.getString("remind_in"));
					}

					@Override
					public void onWeiboException(WeiboException e) {
						e.printStackTrace();
						// A failed SDK sign-in still calls the callback, with nothing stored.
						callback.onComplete();
					}
				});
	}

	/** After an SDK sign-in: asks for the user's name, then stores the account on the UI thread. */
	private void fetchUserName(final String token, final String expiresIn, final String uid,
			final String remindIn) {
		// The uid must be a decimal number. A null or non-numeric uid makes parseLong throw before
		// any request is made.
		new WeiboApiClient(new Oauth2AccessToken(token, expiresIn)).fetchUser(Long.parseLong(uid),
				new RequestListener() {
					@Override
					public void onComplete(String response) {
						// The name falls back to "" on bad JSON or a failed request. The account
						// is stored either way.
						String userName = "";
						try {
							userName = new JSONObject(response).getString("screen_name");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						signedIn(userName);
					}

					@Override
					public void onIOException(IOException e) {
						e.printStackTrace();
						signedIn("");
					}

					@Override
					public void onError(WeiboException e) {
						e.printStackTrace();
						signedIn("");
					}

					private void signedIn(final String userName) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								saveAccount(token, expiresIn, uid, remindIn, userName);
								callback.onComplete();
							}
						});
					}
				});
	}

	private void saveAccount(String token, String expiresIn, String uid, String remindIn, String userName) {
		SinaTokenStore store = SinaTokenStore.getInstance(context);
		store.putString(SinaPrefKeys.KEY_ACCESS_TOKEN, token);
		// The expiry is kept as the absolute time that Oauth2AccessToken derives from expires_in,
		// not as the raw string.
		store.putLong(SinaPrefKeys.KEY_EXPIRES_AT, new Oauth2AccessToken(token, expiresIn).getExpiresTime());
		store.putString(SinaPrefKeys.KEY_UID, uid);
		store.putString(SinaPrefKeys.KEY_REMIND_IN, remindIn);
		store.putString(SinaPrefKeys.KEY_USER_NAME, userName);
		// the profile's Sina row reads these
		SharedPreferences.Editor editor = context.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE).edit();
		editor.putString("sina_nickname", userName);
		editor.putBoolean("sina_auth", true);
		// commit writes synchronously, so the profile reads the new values right away.
		editor.commit();
	}
}
