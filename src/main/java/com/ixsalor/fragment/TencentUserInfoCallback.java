/*
 * Handles the Tencent user-info response that refreshTencentUser requests. It first dismisses the
 * loading popup if it is showing. When "errcode" is "0", it shows the nickname from data.nick on
 * the Tencent label and saves that nickname and the auth flag to preferences. A null response
 * produces an error toast; a nonzero code or a parse error changes nothing.
 */
package com.ixsalor.fragment;

import android.widget.Toast;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TencentUserInfoCallback implements HttpCallback {
	final UserProfileFragment fragment;

	TencentUserInfoCallback(UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object object) {
		ModelResult response = (ModelResult) object;

		// dismiss
		if ((fragment.loadingPopup != null) && fragment.loadingPopup.isShowing()) {
			fragment.loadingPopup.dismiss();
		}

		// result
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response.getObj().toString());
				String errorCode = json.getString("errcode");
				// getString converts a numeric errcode to text, so a JSON number 0 still matches
				// "0".
				if (errorCode != null && ("0".equals(errorCode))) {
					JSONObject data = json.getJSONObject("data");
					String nickName = data.getString("nick");
					fragment.updateAuthLabels(false, true, "", nickName);

					// preference
					fragment.prefsEditor.putString("tencent_nickname", nickName);
					fragment.prefsEditor.putBoolean("tencent_auth", true);
					fragment.prefsEditor.commit();

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			if (fragment.isAdded()) {
				Toast.makeText(fragment.context, "发生异常", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
