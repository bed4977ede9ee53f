package com.ixsalor.fragment;

import android.widget.Toast;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TencentUserInfoCallback implements HttpCallback {
	final UserProfileFragment inner;

	TencentUserInfoCallback(UserProfileFragment inner) {
		this.inner = inner;
	}

	@Override
	public void onResult(Object object) {
		ModelResult response = (ModelResult) object;

		// dismiss
		if ((inner.loadingPopup != null) && inner.loadingPopup.isShowing()) {
			inner.loadingPopup.dismiss();
		}

		// result
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response.getObj().toString());
				String errorCode = json.getString("errcode");
				if (errorCode != null && ("0".equals(errorCode))) {
					JSONObject data = json.getJSONObject("data");
					String nickName = data.getString("nick");
					inner.updateAuthLabels(false, true, "", nickName);

					// preference
					inner.prefsEditor.putString("tencent_nickname", nickName);
					inner.prefsEditor.putBoolean("tencent_auth", true);
					inner.prefsEditor.commit();

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			if (inner.isAdded()) {
				Toast.makeText(inner.context, "发生异常", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
