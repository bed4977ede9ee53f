/*
 * Loads one page of an album's items for AlbumItemFragment off the main thread. doInBackground
 * reads the cached JSON file when offline, or when the cache is still fresh and this is a plain
 * first-page load. Otherwise it requests the page from the server, caches page 0 and records the
 * refresh time. Parsed rows collect in this task's own list and are merged into the fragment's
 * albums in onPostExecute. onPostExecute also switches between the list and retry views and
 * re-enables the refresh and load-more that onPreExecute disabled.
 */
package com.ixsalor.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.adapter.NewsListAdapter;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.database.HttpHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class AlbumLoadTask extends AsyncTask<Void, Void, JSONObject> {
    /**
     * Rows parsed in the background are kept apart from the fragment's list until onPostExecute
     * runs on the main thread.
     */
    ArrayList<HashMap<String, String>> albums = new ArrayList();
    final AlbumItemFragment fragment;

    AlbumLoadTask(AlbumItemFragment fragment) {
    	this.fragment = fragment;
    }

    protected JSONObject doInBackground(Void... params) {
        JSONObject json = new JSONObject();
        // The cache name depends on typeId; for example, typeId 7 gives album7.txt in the app's
        // files directory.
        String filename = "album" + this.fragment.typeId + ".txt";
        boolean fileExist = CommonUtil.fileExists(this.fragment.context.getFilesDir() + "/" + filename);
        // The cache is used when offline, or when isRefreshDue says not yet, the file exists,
        // neither refreshing nor loadingMore is set, and page is 0. Offline with no file leaves
        // json as an empty object, so onPostExecute shows the list with no new rows.
        if (CommonUtil.getNetworkType(this.fragment.activity) == 0 || (!CommonUtil.isRefreshDue(this.fragment.context, this.fragment.typeId, "lastrefresh_album") && fileExist && !this.fragment.refreshing && !this.fragment.loadingMore && this.fragment.page == 0)) {
            if (fileExist) {
                json = CommonUtil.readJsonFile(filename, this.fragment.context);
                this.albums = this.fragment.parseAlbums("list", json, this.albums);
            }
        } else {
            // Params for HTTP Request.
            List<NameValuePair> args = new ArrayList<NameValuePair>();
            // Query parameters: column 99, aid set to the album id, and page set to the page
            // index.
            args.add(new BasicNameValuePair("column", "99"));
            args.add(new BasicNameValuePair("aid", this.fragment.typeId + ""));
            args.add(new BasicNameValuePair("page", this.fragment.page + ""));

            HttpHelper httphelper = new HttpHelper();
            
            json = httphelper.requestJson("http://radio.example/api/index.php", "GET", args, "utf-8");
            
            // When requestJson returns null, caching and parsing are skipped, and the null reaches
            // onPostExecute, which shows the retry views.
            if (json != null) {
                String dateTime;
                // Only page 0 is cached and timestamped. The readable time feeds the list header,
                // and the millisecond value is stored under the same "lastrefresh_album" prefix
                // passed to isRefreshDue above.
                if (this.fragment.page == 0) {
                    CommonUtil.writeJsonFile(json, filename, this.fragment.context);
                    dateTime = this.fragment.dateFormat.format(new Date());
                    this.fragment.prefsEditor.putString("LastRefreshTime_album" + this.fragment.typeId, dateTime);
                    this.fragment.prefsEditor.putLong("lastrefresh_album" + this.fragment.typeId, System.currentTimeMillis());
                    this.fragment.prefsEditor.commit();
                }
                this.albums = this.fragment.parseAlbums("list", json, this.albums);
            }
        }
        return json;
    }

    protected void onPostExecute(JSONObject json) {
        super.onPostExecute(json);
        if (json != null) {
            this.fragment.listView.setVisibility(View.VISIBLE);
            this.fragment.retryView.setVisibility(View.GONE);
            this.fragment.retryImage.setVisibility(View.GONE);
            this.fragment.loadingBar.setVisibility(View.GONE);
            // When noMoreData is set, only the toast is shown and the list is left unchanged.
            if (this.fragment.noMoreData) {
                if (this.fragment.isAdded()) {
                    Toast.makeText(this.fragment.context, this.fragment.getString(R.string.noMore), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A first-page load replaces the rows; later pages append to them.
                if (this.fragment.page == 0) {
                    this.fragment.albums.clear();
                }
                int len = this.albums.size();
                for (int i = 0; i < len; i++) {
                    this.fragment.albums.add(this.albums.get(i));
                }
                // A new adapter is built on each load, passing loadingMore and typeId.
                this.fragment.adapter = new NewsListAdapter(this.fragment.context, this.fragment.albums, this.fragment.loadingMore, this.fragment.typeId);
                this.fragment.listView.setAdapter(this.fragment.adapter);
            }
        } else {
            this.fragment.listView.setVisibility(View.GONE);
            this.fragment.retryView.setVisibility(View.VISIBLE);
            this.fragment.retryImage.setVisibility(View.VISIBLE);
            this.fragment.loadingBar.setVisibility(View.GONE);
        }
        // After loading more, the list returns to one row before the saved index, at the saved
        // offset; for example, scrollPosition 12 with scrollTop -30 selects row 11 at -30.
        if (this.fragment.loadingMore) {
            this.fragment.listView.setSelectionFromTop(this.fragment.scrollPosition - 1, this.fragment.scrollTop);
        }
        // Both flags are reset and both gestures re-enabled on every outcome, undoing what
        // onPreExecute set.
        this.fragment.refreshing = false;
        this.fragment.loadingMore = false;
        this.fragment.listView.setLoadMoreEnabled(true);
        this.fragment.listView.setRefreshEnabled(true);
    }

    /**
     * Shows the spinner in the retry area and hides the retry image. Sets the header's
     * last-refresh text from prefs, which is null if the list was never refreshed. Blocks new
     * refresh and load-more gestures until onPostExecute.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        this.fragment.retryView.setVisibility(View.VISIBLE);
        this.fragment.retryImage.setVisibility(View.GONE);
        this.fragment.loadingBar.setVisibility(View.VISIBLE);
        String lastRefreshTime = this.fragment.prefs.getString("LastRefreshTime_album" + this.fragment.typeId, null);
        this.fragment.listView.setRefreshTime(lastRefreshTime);
        this.fragment.listView.setLoadMoreEnabled(false);
        this.fragment.listView.setRefreshEnabled(false);
    }
}
