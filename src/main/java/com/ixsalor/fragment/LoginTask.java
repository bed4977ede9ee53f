/*
 * Sends the account name and password from AccountFragment and applies the reply on the main
 * thread. On an errordoe of 0, it stores the user's id, name, face image URL and a logged-in flag
 * in prefs, then pops the fragment. Any other code shows the server's message as a toast. The
 * password field's keyboard is hidden after either outcome.
 */
package com.ixsalor.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixsalor.activity.MainActivity;
import com.ixsalor.database.HttpHelper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends AsyncTask<Void, Void, JSONObject> {
    final AccountFragment loginFragment;

    LoginTask(AccountFragment fragment) {
        this.loginFragment = fragment;
    }

    protected JSONObject doInBackground(Void... params) {
        List<NameValuePair> args = new ArrayList<NameValuePair>();
        // The credentials are sent as the GET query parameters userid and pwd.
        args.add(new BasicNameValuePair("userid", this.loginFragment.accountName + ""));
        args.add(new BasicNameValuePair("pwd", this.loginFragment.password + ""));

        HttpHelper httphelper = new HttpHelper();
        
        return httphelper.requestJson("http://radio.example/api/index.php", "GET", args, "utf-8");
    }

    protected void onPostExecute(JSONObject json) {
        super.onPostExecute(json);
        // A null reply does nothing: no toast is shown and the keyboard stays open.
        if (json != null) {
            try {
            	if(json.getInt("errordoe") == 0){
            		JSONArray results = json.getJSONArray("data");
            		// Only the first element of "data" is read as the user record.
            		JSONObject user = results.getJSONObject(0);
            		int userid = user.getInt("mid");
            		String accountname = user.getString("userid");
            		String face = user.getString("face");
            		this.loginFragment.prefsEditor.putInt("userid",userid);
                	this.loginFragment.prefsEditor.putString("accountName", accountname);
                	// face is stored as a full URL built from the uploads path.
                	this.loginFragment.prefsEditor.putString("face", "http://radio.example/uploads/face/" + face);
                	this.loginFragment.prefsEditor.putBoolean("isLogin", true);
                    // commit writes the prefs synchronously, before the fragment is popped.
                    this.loginFragment.prefsEditor.commit();
                    
                    // The fragment may have left its activity while the request ran, so the pop
                    // happens only while it is attached.
                    if (this.loginFragment.isAdded()) {
                        ((MainActivity) this.loginFragment.getActivity()).popFragment();
                        this.loginFragment.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                    }
            	}else{
                    // On failure, "data" is read as an object holding "message", not as an array.
                    JSONObject messageData = json.getJSONObject("data");
                    String message = messageData.getString("message");
                    if (this.loginFragment.isAdded()) {
                        Toast.makeText(this.loginFragment.context, message, Toast.LENGTH_SHORT).show();
                    }
            	}
                ((InputMethodManager)this.loginFragment.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.loginFragment.passwordInput.getWindowToken(), 0);
            } catch (JSONException e) {
                // A JSON error skips the remaining steps, including hiding the keyboard.
                e.printStackTrace();
            }
        }
    }
}
