/*
 * Fetches the news category list in the background and writes each entry to the shared database.
 * It then reloads the list from the database on the UI thread and shows it in NewsFragment's
 * pager. The display always comes from the database, not from the reply, so a failed request
 * leaves the pager showing whatever the database already held.
 */
package com.ixsalor.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.ixsalor.XiQu;
import com.ixsalor.database.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsLoadTask extends AsyncTask
{
    final NewsFragment fragment;

    NewsLoadTask(NewsFragment newsfragment)
    {
        super();
        fragment = newsfragment;
    }

    protected JSONObject loadNewsCategories(Void params[])
    {
        // Runs before the request. deleteOldNewsCats is only reached inside the loop below, so a
        // failed request or an empty array makes no deletion call.
        XiQu.dbHelper.markNewsCatsOld();
        List list = new ArrayList();
        list.add(new BasicNameValuePair("title", "0"));
        list.add(new BasicNameValuePair("reid", "1"));
        JSONObject jsonobject = (new HttpHelper()).requestJson("http://radio.example/api/index.php", "GET", list, "utf-8");
        if(jsonobject != null)
        {
            try
            {
                // Only code 0 writes rows. Any other code, or a JSONException, falls through and
                // the response is returned unchanged.
                if(jsonobject.getInt("errordoe") == 0)
                {
                    JSONArray jsonarray = jsonobject.getJSONArray("data");
                    for(int i = 0; i < jsonarray.length(); i++)
                    {
                        // Each entry must have an integer "id" and a string "typename"; a missing
                        // key throws and stops the loop, keeping the rows written so far.
                        int id = jsonarray.getJSONObject(i).getInt("id");
                        String typeName = jsonarray.getJSONObject(i).getString("typename");
                        XiQu.dbHelper.addNewsCategory(id, typeName, 1);
                        XiQu.dbHelper.deleteOldNewsCats();
                    }

                    return jsonobject;
                }
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
        return jsonobject;
    }

    protected void showNewsCategories(JSONObject jsonobject)
    {
        super.onPostExecute(jsonobject);
        // Unlike the offline path, a non-null but empty list still shows the pager and hides the
        // prompt.
        fragment.categories = XiQu.dbHelper.getNewsCategories();
        if(fragment.categories != null)
        {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.emptyImage.setVisibility(View.GONE);
            fragment.viewPager.setVisibility(View.VISIBLE);
            fragment.adapter.setItems(fragment.categories);
            fragment.adapter.setType("news");
            fragment.adapter.notifyDataSetChanged();
            fragment.tabIndicator.notifyDataSetChanged();
        }
    }

    protected Object doInBackground(Object params[])
    {
        return loadNewsCategories((Void[])params);
    }

    protected void onPostExecute(Object result)
    {
        showNewsCategories((JSONObject)result);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
