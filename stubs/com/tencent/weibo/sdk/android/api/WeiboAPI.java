/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android.api.WeiboAPI): posting a status
 * (text, with a picture URL and an audio attachment) as the signed-in user. The service's part is played
 * plainly: a post with a valid token is accepted and answered with its id and time.
 */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.BaseVO;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboAPI extends BaseAPI {

	public WeiboAPI(AccountModel accountModel) {
		super(accountModel);
	}

	/** Answers {errcode, msg, data{id, time, text, pic_url}}. */
	public void reAddWeibo(Context context, String content, String picUrl, String videoUrl, String attachmentUrl,
			String subject, String postType, HttpCallback callback, Class<? extends BaseVO> targetClass,
			int resultType) {
		ModelResult result = checkToken(context);
		if (result == null) {
			long time = System.currentTimeMillis();
			JSONObject data = new JSONObject();
			try {
				data.put("id", String.valueOf(time));
				data.put("time", time / 1000L);
				data.put("text", content);
				data.put("pic_url", picUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = success(data);
		}
		answer(callback, result);
	}
}
