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

    protected JSONObject uploadRegistration(Void avoid[])
    {
        new JSONObject();
        MultipartEntity multipartentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try
        {
            StringBody stringbody = new StringBody(fragment.username, Charset.forName("UTF-8"));
            StringBody stringbody1 = new StringBody(fragment.password, Charset.forName("UTF-8"));
            StringBody stringbody2 = new StringBody(fragment.email, Charset.forName("UTF-8"));
            multipartentity.addPart("userid", stringbody);
            multipartentity.addPart("pwd", stringbody1);
            multipartentity.addPart("pwdc", stringbody1);
            multipartentity.addPart("email", stringbody2);
            if(fragment.avatar != null)
            {
                File file = BitmapUtil.saveBitmap(XiQu.imageCacheDir, fragment.avatar);
                multipartentity.addPart("face", new FileBody(file));
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return (new HttpHelper()).postMultipart((new StringBuilder("http://radio.example/api/index.php?reg=")).append("0").toString(), "POST", multipartentity);
    }

    protected void showRegisterResult(JSONObject jsonobject)
    {
        super.onPostExecute(jsonobject);
        if(jsonobject != null)
        {
            try
            {
                JSONObject jsonobject1 = jsonobject.getJSONObject("data");
                String s = jsonobject1.getString("message");
                if(jsonobject1.getInt("status") == 6 && fragment.isAdded())
                    ((MainActivity)fragment.getActivity()).popFragment();
                if(fragment.isAdded())
                    Toast.makeText(fragment.context, s, Toast.LENGTH_LONG).show();
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
            ((InputMethodManager)fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragment.emailInput.getWindowToken(), 0);
        }
    }

    protected Object doInBackground(Object aobj[])
    {
        return uploadRegistration((Void[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        showRegisterResult((JSONObject)obj);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
