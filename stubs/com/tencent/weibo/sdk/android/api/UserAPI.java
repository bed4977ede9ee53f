/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android.api.UserAPI): the signed-in
 * user's info, answered from the names stored at sign-in (Util's NAME, NICK, OPEN_ID).
 */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.BaseVO;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAPI extends BaseAPI {

	public UserAPI(AccountModel accountModel) {
		super(accountModel);
	}

	/** Answers {errcode, msg, data{name, nick, openid}}; the nick is the stored NICK, else the NAME. */
	public void getUserInfo(Context context, String format, HttpCallback callback,
			Class<? extends BaseVO> targetClass, int resultType) {
		ModelResult result = checkToken(context);
		if (result == null) {
			String name = Util.getSharePersistent(context, "NAME");
			String nick = Util.getSharePersistent(context, "NICK");
			JSONObject data = new JSONObject();
			try {
				data.put("name", name);
				data.put("nick", "".equals(nick) ? name : nick);
				data.put("openid", Util.getSharePersistent(context, "OPEN_ID"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = success(data);
		}
		answer(callback, result);
	}
}
