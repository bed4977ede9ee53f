/*
 * Posts a Sina Weibo status, either text only or with a picture, and waits for the service's
 * answer. Both public methods call post. post polls one request from the SinaPrefKeys manager, has
 * the provider held by RequestQueue build a header from it, and sends source, status, an optional
 * pic and the token through AsyncWeiboRunner. The calling thread waits on ShareListener's one-shot
 * latch until the runner reports completion, an I/O error or a service error. It then returns the
 * raw response text or throws ShareException.
 */
package com.ixsalor.sinaweibo;

import android.content.Context;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Posts a status to Sina Weibo as the signed-in user: the next request of the request manager gives the
 * token, RequestQueue's auth provider signs it. Blocks until the service answers; call it off the UI thread.
 */
public class AuthHelper {
	/**
	 * Text-only shares go here; UPLOAD_URL below is used only when an image path is given.
	 */
	private static final String UPDATE_URL = "https://api.weibo.com/2/statuses/update.json";
	private static final String UPLOAD_URL = "https://api.weibo.com/2/statuses/upload.json";

	public static String shareWeibo(Context context, SinaPrefKeys mgr, String appKey, String status,
			String lat, String lon) throws ShareException {
		return post(mgr, appKey, UPDATE_URL, null, status);
	}

	public static String shareWeiboWithImage(Context context, SinaPrefKeys mgr, String appKey,
			String imagePath, String status, String lat, String lon) throws ShareException {
		return post(mgr, appKey, UPLOAD_URL, imagePath, status);
	}

	private static String post(SinaPrefKeys mgr, String appKey, String url, String imagePath, String status)
			throws ShareException {
		// pollRequest removes the oldest waiting request, so each share uses one up. An empty
		// queue passes null to the provider.
		String authHeader = RequestQueue.getAuthProvider().buildAuthHeader("POST", url, null, "UTF-8", null,
				mgr.pollRequest());
		// A null header ends the share before any request is sent. The message asks the user to
		// authorize Sina Weibo first.
		if (authHeader == null) {
			throw new ShareException("请先授权新浪微博。");
		}
		WeiboParameters params = new WeiboParameters();
		params.add("source", appKey);
		params.add("status", status);
		if (imagePath != null) {
			// The local file path is added only for the upload call.
			params.add("pic", imagePath);
		}
		// "OAuth2 <token>": the token goes as the access_token parameter
		params.add("access_token", authHeader.substring(authHeader.indexOf(' ') + 1));

		ShareListener listener = new ShareListener();
		// The runner answers on another thread, so await parks this one until exactly one callback
		// counts the latch down. CountDownLatch makes the fields written before countDown visible
		// after await returns.
		AsyncWeiboRunner.request(url, params, "POST", listener);
		try {
			listener.done.await();
		} catch (InterruptedException e) {
			// If the waiting thread is interrupted, the share ends as a ShareException carrying
			// the interruption's message.
			throw new ShareException(e.getMessage());
		}
		if (listener.error != null) {
			throw new ShareException(listener.error);
		}
		return listener.response;
	}

	/**
	 * One instance serves one share, because the latch counts down from 1 and cannot be reset.
	 */
	private static class ShareListener implements RequestListener {
		final CountDownLatch done = new CountDownLatch(1);
		String response;
		String error;

		@Override
		public void onComplete(String response) {
			this.response = response;
			done.countDown();
		}

		@Override
		public void onIOException(IOException e) {
			// String.valueOf turns a missing message into the text "null", so error is non-null
			// and post throws.
			error = String.valueOf(e.getMessage());
			done.countDown();
		}

		@Override
		public void onError(WeiboException e) {
			error = e.getMessage();
			done.countDown();
		}
	}
}
