/*
 * Posts a comment for the current article in the background and, on success, clears the input,
 * hides the keyboard and reloads the comment list. doInBackground builds the request from values
 * the CommentFragment must already hold (articleId, userId, accountName, commentText).
 * onPostExecute then hands the reply to showResult on the UI thread.
 */
package com.ixsalor.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixsalor.database.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class CommentSubmitTask extends AsyncTask
{
    final CommentFragment fragment;

    CommentSubmitTask(CommentFragment commentfragment)
    {
        super();
        fragment = commentfragment;
    }

    /**
     * Sends the comment as parameters of a GET request with utf-8 encoding and returns whatever
     * JSON HttpHelper produces; showResult does nothing when that is null.
     */
    protected JSONObject postComment(Void params[])
    {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("feedback", "1"));
        list.add(new BasicNameValuePair("aid", fragment.articleId + ""));
        list.add(new BasicNameValuePair("mid", fragment.userId + ""));
        list.add(new BasicNameValuePair("userid", fragment.accountName));
        list.add(new BasicNameValuePair("msg", fragment.commentText));
        return (new HttpHelper()).requestJson("http://radio.example/api/index.php", "GET", list, "utf-8");
    }

    protected void showResult(JSONObject jsonobject)
    {
        super.onPostExecute(jsonobject);
        if (jsonobject != null)
            try
            {
                // Only code 0 shows the server message and refreshes. Any other code does nothing,
                // and a missing key throws JSONException, which is only logged, so the typed text
                // stays in the box.
                if (jsonobject.getInt("errordoe") == 0)
                {
                    String message = jsonobject.getJSONObject("data").getString("message");
                    // The toast needs the fragment attached, but clearing the input, hiding the
                    // keyboard and reloading still run when it is not.
                    if (fragment.isAdded())
                        Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show();
                    fragment.commentInput.setText("");
                    InputMethodManager inputmethodmanager = (InputMethodManager)fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmethodmanager.hideSoftInputFromWindow(fragment.commentInput.getWindowToken(), 0);
                    fragment.loadComments();
                }
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
    }

    protected Object doInBackground(Object params[])
    {
        return postComment((Void[])params);
    }

    protected void onPostExecute(Object result)
    {
        showResult((JSONObject)result);
    }
}
