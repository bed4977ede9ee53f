/*
 * Updates the stored category channels for ChangduanFragment and gives them to its pager. In the
 * background it calls markChangduanCatsOld, fetches the list for reid 2, adds each returned id and
 * typename, then calls deleteOldChangduanCats. On the UI thread it reads the categories back from
 * the database and updates the pager adapter and tab indicator.
 */
package com.ixsalor.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.ixsalor.XiQu;
import com.ixsalor.database.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class IndexLoadTask extends AsyncTask<Void, JSONObject, JSONObject> {

    final ChangduanFragment changduanFragment;

    IndexLoadTask(ChangduanFragment changduanFragment) {
        this.changduanFragment = changduanFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return this.loadIndex(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        this.onIndexLoaded(result);
    }

    protected JSONObject loadIndex(Void... params) {
        XiQu.dbHelper.markChangduanCatsOld();

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("title", "0"));
        parameters.add(new BasicNameValuePair("reid", "2"));
        HttpHelper httpUtil = new HttpHelper();
        JSONObject result = httpUtil.requestJson("http://radio.example/api/index.php", "GET", parameters, "utf-8");

        // If the request fails or errordoe is non-zero, deleteOldChangduanCats is never reached,
        // and onIndexLoaded still reads whatever the database holds.
        if (result != null) {
            try {
                int errorcode = result.getInt("errordoe");

                if (errorcode == 0) {
                    JSONArray data = result.getJSONArray("data");

                    // A JSON error partway through keeps the categories added so far and skips the
                    // delete call.
                    for (int i = 0; i < data.length(); i++) {
                        int id = data.getJSONObject(i).getInt("id");
                        String name = data.getJSONObject(i).getString("typename");
                        XiQu.dbHelper.addChangduanCategory(id,name,1);
                    }
                    XiQu.dbHelper.deleteOldChangduanCats();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Runs even when the request failed, so categories already stored are still shown;
     * channelsLoaded is set only when getChangduanCategories returns non-null.
     */
    protected void onIndexLoaded(JSONObject result) {
        super.onPostExecute(result);
        changduanFragment.channels = XiQu.dbHelper.getChangduanCategories();
        if (changduanFragment.channels != null) {
            changduanFragment.emptyView.setVisibility(View.GONE);
            changduanFragment.emptyImage.setVisibility(View.GONE);
            changduanFragment.viewPager.setVisibility(View.VISIBLE);

            changduanFragment.pagerAdapter.setItems(changduanFragment.channels);
            changduanFragment.pagerAdapter.setType("duan");
            changduanFragment.pagerAdapter.notifyDataSetChanged();
            changduanFragment.tabIndicator.notifyDataSetChanged();
            ((XiQu)(changduanFragment.activity.getApplicationContext())).channelsLoaded = true;
        }
    }

}
