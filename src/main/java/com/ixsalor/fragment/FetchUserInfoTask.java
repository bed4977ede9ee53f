/*
 * Loads the logged-in user's profile off the UI thread and shows the returned avatar.
 * doInBackground sends the stored user id as "mid" in a GET request and returns the parsed JSON.
 * onPostExecute runs on the UI thread, takes the first element of "data" and passes its "face"
 * value to the fragment's image loader. A null response or a JSON parse failure leaves the avatar
 * view as it was.
 */
package com.ixsalor.fragment;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsalor.database.CommonUtil;
import com.ixsalor.database.HttpHelper;

/**
 * Fetch user info from server.
 * 
 */
class FetchUserInfoTask extends AsyncTask<Void, Void, JSONObject> {

	final UserProfileFragment fragment;

	FetchUserInfoTask(UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	protected JSONObject doInBackground(Void... args){
		return fetchUserInfo(args);
	}
	
	protected void onPostExecute(JSONObject result){
		onUserInfoResult(result);
	}
	
	/**
	 * Fetch user info.
	 * 
	 * @param params
	 * @return
	 */
	protected JSONObject fetchUserInfo(Void... params) {
		// -1 is the fallback when no id is stored; the fragment starts this task only when the id
		// is not -1.
		int userId = fragment.prefs.getInt("userid", -1);
		
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("mid", userId+""));
		
		HttpHelper fetchUtil = new HttpHelper();
		return fetchUtil.requestJson("http://radio.example/api/", "GET", postParams, "utf-8");
	}
	
	/**
	 * Update infomation.
	 * 
	 * @param object
	 */
	protected void onUserInfoResult(JSONObject object) {
		super.onPostExecute(object);

		if (object == null) {
			// Has error.

		} else {
			try {
				int errno = object.getInt("errordoe");
				// Only error number 0 counts as success; any other value skips the avatar update.
				if (errno == 0) {
					
					// display avatar
					JSONArray userInfoData = object.getJSONArray("data");
					// Only the first entry of "data" is used; an empty array throws JSONException,
					// which is caught below.
					JSONObject userInfo = userInfoData.getJSONObject(0);
					String avatar = userInfo.getString("face");
					if (!CommonUtil.isBlankString(avatar)) {
						fragment.imageLoader.displayImage("http://radio.example/uploads/face/" + avatar, fragment.avatarView, fragment.displayOptions);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
