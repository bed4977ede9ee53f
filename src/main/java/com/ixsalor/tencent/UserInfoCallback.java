/*
 * Parses the Tencent user-info response for the publish screen. When errcode is "0", it stores the
 * nickname and an authorized flag through the activity's shared preferences editor. A null result,
 * any other errcode or malformed JSON leaves preferences unchanged.
 */
package com.ixsalor.tencent;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取个人信息返回结果
 */
class UserInfoCallback implements HttpCallback {

    final PublishActivity activity;

    UserInfoCallback(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object object) {
        ModelResult result = (ModelResult) object;
        if (result != null) {
            try {
                JSONObject rootObject = new JSONObject(result.getObj().toString());
                // getString throws JSONException when the key is absent, so a missing errcode ends
                // up in the catch below.
                String errcode = rootObject.getString("errcode");
                if (errcode != null && "0".equals(errcode)) {
                    JSONObject dataObject = rootObject.getJSONObject("data");
                    String nickname = dataObject.getString("nick");
                    activity.preferencesEditor.putString("tencent_nickname", nickname);
                    activity.preferencesEditor.putBoolean("tencent_auth", true);
                    // commit writes the nickname and the flag together, so neither is saved
                    // without the other.
                    activity.preferencesEditor.commit();
                }
            } catch (JSONException e) {
                // Parse errors are only printed, and nothing is retried or reported to the
                // activity.
                e.printStackTrace();
            }
        }
    }
}
