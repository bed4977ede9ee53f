/*
 * Uploads the cropped avatar off the UI thread and applies the server's answer. doInBackground
 * builds a multipart body holding the user id as "mid" and, when the fragment has a bitmap, that
 * image saved to the cache directory as "face", then posts it. onPostExecute runs on the UI
 * thread: on success it stores the full face address in preferences, shows the server's message
 * while attached, and drops the fragment's bitmap reference.
 */
package com.ixsalor.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixsalor.XiQu;
import com.ixsalor.database.BitmapUtil;
import com.ixsalor.database.HttpHelper;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload avatar to server.
 * 
 *
 */
class UploadAvatarTask extends AsyncTask<Void, Void, JSONObject> {

	final UserProfileFragment fragment;

	UploadAvatarTask(UserProfileFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		return uploadAvatar(params);
	}
	
	/**
	 * Upload.
	 * 
	 * @param params
	 * @return
	 */
	protected JSONObject uploadAvatar(Void... params) {
		JSONObject json = new JSONObject();
		MultipartEntity multiPostContent = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		
		try {
			// A failure inside this try, such as saving the bitmap, is only logged; the request is
			// still sent with whatever parts were already added.
			int userId = fragment.prefs.getInt("userid", -1);
			
			StringBody leadBody = new StringBody(userId + "", Charset.forName("UTF-8"));
			multiPostContent.addPart("mid", leadBody);
			
			// avatar image
			if (fragment.avatarBitmap != null) {
				// The bitmap is written to a file because FileBody sends file contents.
				File pic = BitmapUtil.saveBitmap(XiQu.imageCacheDir, fragment.avatarBitmap);
				FileBody picBody = new FileBody(pic);
				multiPostContent.addPart("face", picBody);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpHelper fetchUtil = new HttpHelper();
		json = fetchUtil.postMultipart("http://radio.example/api/index.php?face=0", "POST",
				multiPostContent);

		return json;
	}
	
	/**
	 * 头像上传结果
	 * 
	 * @param object
	 */
	protected void onUploadResult(JSONObject object) {
		super.onPostExecute(object);		
		
		if (object != null) {
			try {			
				String msg = null;
				// The message is read before the success check, so the toast shows the server's
				// text either way; a missing "data" or "message" jumps to the catch and skips both
				// the toast and the bitmap reset.
				JSONObject data = object.getJSONObject("data");
				msg = data.getString("message");
				
				int errno = object.getInt("errordoe");		
				int status = data.getInt("status");
				// Success needs both top-level error number 0 and data status 8; the stored value
				// is the full face address, not just the file name.
				if (errno == 0 & status == 8) {				
					String face = data.getString("face");
					fragment.prefsEditor.putString("face", "http://radio.example/uploads/face/" + face);
					fragment.prefsEditor.commit();
				}
				
				//Toast
				if (fragment.isAdded()) {
					Toast.makeText(fragment.context, msg, Toast.LENGTH_LONG).show();
				}
					
				
				// The avatar view still draws this bitmap: drop the reference, don't recycle it.
				if (fragment.avatarBitmap != null) {
					fragment.avatarBitmap = null;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	protected void onPostExecute(JSONObject result){
		onUploadResult(result);
	}
	
}
