/*
 * Parses an HTTP result's payload as JSON and, when errcode is "0", saves data.nick and a true
 * tencent_auth flag through the Authorize editor.
 */
package com.ixsalor.tencent;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class NicknameCallback implements HttpCallback{
	final Authorize authorize;
	NicknameCallback(Authorize authorize){
		this.authorize=authorize;
	}
	@Override
	public void onResult(Object object){
		ModelResult result = (ModelResult) object;
		if(result!=null){
			try{
				JSONObject jsonObject = new JSONObject(result.getObj().toString());
				// getString throws JSONException if errcode is absent, so the catch prints a stack
				// trace and nothing is saved.
				String error = jsonObject.getString("errcode");
				if(error!=null && "0".equals(error)){
					String nickname = jsonObject.getJSONObject("data").getString("nick");
					authorize.editor.putString("tencent_nickname", nickname);
					authorize.editor.putBoolean("tencent_auth", true);
					// Commit persists the nickname and the flag together in one call.
					authorize.editor.commit();
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}
}
