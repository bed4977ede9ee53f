/*
 * Posts the feedback form to the server off the UI thread and shows the server's reply.
 * doInBackground delegates to submitInBackground, which takes the message, the contact text and
 * the stored user id from FeedbackFragment and sends them through HttpHelper as a UTF-8 multipart
 * body. onPostExecute delegates to showResult on the UI thread, which toasts data.message from the
 * JSON reply and hides the keyboard.
 */
package com.ixsalor.fragment;

import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsalor.database.HttpHelper;

class FeedbackSubmitTask extends AsyncTask<Void,Void, JSONObject> {
	final FeedbackFragment fragment;

	FeedbackSubmitTask(FeedbackFragment feedbackfragment) {
		super();
		this.fragment = feedbackfragment;
	}

	/**
	 * Builds the parts mid, telphone, subject (always empty) and message; for example, user id 42
	 * and message "hi" give mid "42" and message "hi".
	 */
	protected JSONObject submitInBackground(Void... params) {
		final String message = fragment.messageInput.getText().toString();
		final int userid=fragment.prefs.getInt("userid", -1);
		final String phone=fragment.contactInput.getText().toString();		
		 
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		try {
			StringBody userIdBody = new StringBody(""+userid, Charset.forName("UTF-8"));	
			StringBody phoneBody = new StringBody(phone, Charset.forName("UTF-8"));	
			StringBody messageBody = new StringBody(message, Charset.forName("UTF-8"));
			StringBody subjectBody = new StringBody("", Charset.forName("UTF-8"));

			entity.addPart("mid", userIdBody);    
			entity.addPart("telphone", phoneBody);
			entity.addPart("subject", subjectBody); 
			entity.addPart("message", messageBody);  
		} catch (Exception e) {  
			e.printStackTrace();
		} 
		JSONObject jsonObject= new JSONObject();
		HttpHelper helper=new HttpHelper();
		// The helper's return value replaces the default object above and may be null, which
		// showResult answers by doing nothing.
		jsonObject=helper.postMultipart("http://radio.example/api/index.php?message=0","POST",entity);
		return jsonObject;
	}

	protected void showResult(JSONObject response) {
		super.onPostExecute(response);		
		// A null reply, or one without data.message, shows nothing and leaves the keyboard open,
		// because the JSONException skips the rest of the block.
		if(response!=null){
			try { 							
				String message=response.getJSONObject("data").getString("message");
				if(fragment.isAdded()){
				Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show();
				}
				InputMethodManager inputMethodManager = (InputMethodManager) fragment.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);		
				inputMethodManager.hideSoftInputFromWindow(fragment.messageInput.getWindowToken(), 0);
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}

	}

	@Override
	protected JSONObject doInBackground(Void... params) {		
		return submitInBackground(params);
	}
	@Override
	protected void onPostExecute(JSONObject response)  {
		showResult(response);
	}


}
