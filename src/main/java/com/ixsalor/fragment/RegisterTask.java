/*
 * Sends the registration form as a multipart POST in the background and handles the reply on the
 * UI thread. The text parts come from RegisterFragment's username, password and email, set by
 * submitRegistration just before execute. A cropped avatar, if any, is first saved to the image
 * cache and attached as a file. On reply the server's message is toasted, and a status of 6 also
 * pops the register screen.
 */
package com.ixsalor.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;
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

class RegisterTask extends AsyncTask
{
    final RegisterFragment fragment;

    RegisterTask(RegisterFragment registerfragment)
    {
        super();
        fragment = registerfragment;
    }

    protected JSONObject uploadRegistration(Void params[])
    {
        new JSONObject();
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        // A failure while building parts is only logged, and the request is still sent with
        // whatever parts were added by then.
        try
        {
            StringBody usernameBody = new StringBody(fragment.username, Charset.forName("UTF-8"));
            StringBody passwordBody = new StringBody(fragment.password, Charset.forName("UTF-8"));
            StringBody emailBody = new StringBody(fragment.email, Charset.forName("UTF-8"));
            entity.addPart("userid", usernameBody);
            entity.addPart("pwd", passwordBody);
            // Reuses the password body; submitRegistration already required both inputs to match,
            // so the value is the same.
            entity.addPart("pwdc", passwordBody);
            entity.addPart("email", emailBody);
            if(fragment.avatar != null)
            {
                File file = BitmapUtil.saveBitmap(XiQu.imageCacheDir, fragment.avatar);
                entity.addPart("face", new FileBody(file));
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Returns whatever HttpHelper.postMultipart produces; a null reply makes
        // showRegisterResult do nothing.
        return (new HttpHelper()).postMultipart("http://radio.example/api/index.php?reg=0", "POST", entity);
    }

    protected void showRegisterResult(JSONObject jsonobject)
    {
        super.onPostExecute(jsonobject);
        // For any non-null reply the keyboard is hidden afterwards, even when parsing fails; a
        // parse failure skips only the pop and the toast.
        if(jsonobject != null)
        {
            try
            {
                // No top-level error code is checked here; the outcome is read from data.status,
                // and a missing "data" object throws and is only logged.
                JSONObject data = jsonobject.getJSONObject("data");
                String message = data.getString("message");
                // Guarded by isAdded because getActivity returns null once the fragment is
                // detached.
                if(data.getInt("status") == 6 && fragment.isAdded())
                    ((MainActivity)fragment.getActivity()).popFragment();
                if(fragment.isAdded())
                    Toast.makeText(fragment.context, message, Toast.LENGTH_LONG).show();
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
            ((InputMethodManager)fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragment.emailInput.getWindowToken(), 0);
        }
    }

    protected Object doInBackground(Object params[])
    {
        return uploadRegistration((Void[])params);
    }

    protected void onPostExecute(Object result)
    {
        showRegisterResult((JSONObject)result);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
