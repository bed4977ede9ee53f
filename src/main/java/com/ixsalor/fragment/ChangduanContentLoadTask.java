/*
 * Loads one page of a category's item list, plus a separate top list, for the owning
 * ChangduanItemFragment and shows the result. It picks between the server and per-category JSON
 * cache files in the app's files directory. onPreExecute shows the loading state and turns off
 * refresh and load-more. loadContent runs on the worker thread and fills this task's own lists
 * through the fragment's parseList. onContentLoaded merges those lists into the fragment's
 * dataList and topList, rebuilds the adapter and turns the gestures back on. The task reads and
 * resets the fragment's page, refreshing and loadingMore fields, which the refresh and load-more
 * runnables set before calling loadData.
 */
package com.ixsalor.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.adapter.ChangduanListAdapter;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.database.HttpHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class ChangduanContentLoadTask extends AsyncTask<Void, JSONObject, JSONObject> {

    /**
     * Rows parsed in this run only; onContentLoaded appends them to the fragment's dataList, which
     * is cleared first when the page is 0.
     */
    ArrayList changduanList = new ArrayList();
    /**
     * Top rows parsed in this run; this list stays empty during load-more, because the top request
     * is skipped then.
     */
    ArrayList topList = new ArrayList();
    final ChangduanItemFragment owner;

    ChangduanContentLoadTask(ChangduanItemFragment holder) {
        this.owner = holder;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.loadingView.setVisibility(View.VISIBLE);
        owner.retryView.setVisibility(View.GONE);
        owner.progressBar.setVisibility(View.VISIBLE);
        // The refresh header shows the formatted time stored the last time page 0 was fetched; it
        // is null before any fetch.
        String refreshedTime = owner.prefs.getString("LastRefreshTime_changduan"+owner.category, null);
        owner.listView.setRefreshTime(refreshedTime);
        // Both gestures stay off until onContentLoaded turns them back on, so a pull or scroll
        // cannot start a second load while this one runs.
        owner.listView.setLoadMoreEnabled(false);
        owner.listView.setRefreshEnabled(false);
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return this.loadContent(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        this.onContentLoaded(result);
    }

    protected JSONObject loadContent(Void... params) {
        JSONObject listResult = new JSONObject();
        JSONObject topResult = new JSONObject();
        // Cache files are per category: category "3" gives changduan3.txt and changduanTop3.txt.
        String list_filename = "changduan" + owner.category + ".txt";
        String top_filename = "changduanTop" + owner.category + ".txt";
        boolean list_cache = CommonUtil.fileExists(owner.context.getFilesDir() + "/" + list_filename);
        boolean top_cache = CommonUtil.fileExists(owner.context.getFilesDir() + "/" + top_filename);

        // Online and the cache is stale or missing, a refresh / load-more was requested, or a later page (the cache holds page 0): fetch from the server
        if (CommonUtil.getNetworkType(owner.activity) != 0 &&
                (CommonUtil.isRefreshDue(owner.context, owner.category, "lastrefresh_changduan") || !list_cache ||
                        owner.refreshing || owner.loadingMore || owner.page != 0)) {
            List listParams = new ArrayList();
            listParams.add(new BasicNameValuePair("column", "0"));
            listParams.add(new BasicNameValuePair("typeid", owner.category + ""));
            listParams.add(new BasicNameValuePair("page", owner.page + ""));
            HttpHelper httpUtil = new HttpHelper();
            // requestJson can return null; a null listResult is returned as-is and makes
            // onContentLoaded show the retry view.
            listResult = httpUtil.requestJson("http://radio.example/api/index.php", "GET", listParams, "utf-8");

            if (listResult != null) {
                // Only page 0 is cached and time-stamped, so an offline start shows the first
                // page. The lastrefresh_changduan key written here uses the same prefix that is
                // passed to isRefreshDue above.
                if (owner.page == 0) {
                    CommonUtil.writeJsonFile(listResult, list_filename,owner.context);
                    String timeStr = owner.dateFormat.format(new Date());
                    owner.prefsEditor.putString("LastRefreshTime_changduan"+owner.category, timeStr);
                    owner.prefsEditor.putLong("lastrefresh_changduan"+owner.category, System.currentTimeMillis());
                    owner.prefsEditor.commit();
                }
                // parseList appends to the list it is given and returns that same list; a non-zero
                // errordoe adds nothing.
                changduanList = owner.parseList("list", listResult, changduanList);
            }
            // The top list is fetched on first loads and refreshes but not on load-more, so paging
            // never replaces the top rows.
            if (!owner.loadingMore) {
                List topParams = new ArrayList();
                topParams.add(new BasicNameValuePair("column", "0"));

                HttpHelper topHttpUtil = new HttpHelper();
                // This request sends only column=0, with no typeid or page, yet its reply is
                // cached under the per-category top file name.
                topResult = topHttpUtil.requestJson("http://radio.example/api/index.php", "GET", topParams, "utf-8");
                if (topResult != null) {
                    CommonUtil.writeJsonFile(topResult, top_filename,owner.context);
                    topList = owner.parseList("top", topResult, topList);
                }
            }
        } else {
            // Used when offline or when the cache is still fresh. With no list cache, listResult
            // stays the empty JSONObject created above, which is non-null, so onContentLoaded
            // takes the success path with no rows.
            if (list_cache) {
                listResult = CommonUtil.readJsonFile(list_filename,owner.context);
                changduanList = owner.parseList("list", listResult, changduanList);
            }

            if (top_cache) {
                topResult = CommonUtil.readJsonFile(top_filename,owner.context);
                topList = owner.parseList("top", topResult, topList);
            }
        }
        // Only the list response decides success; a failed top request alone still counts as
        // loaded.
        return listResult;
    }

    protected void onContentLoaded(JSONObject result) {
        super.onPostExecute(result);
        if (result != null) {
            owner.listView.setVisibility(View.VISIBLE);
            owner.loadingView.setVisibility(View.GONE);
            owner.retryView.setVisibility(View.GONE);
            owner.progressBar.setVisibility(View.GONE);

            // parseList sets noMoreData when a list page comes back empty; then nothing is merged
            // and only a toast appears, until a refresh clears the flag.
            if (!owner.noMoreData) {
                // Page 0 (first load or refresh) replaces both lists; later pages append.
                if (owner.page == 0) {
                    owner.dataList.clear();
                    owner.topList.clear();
                }
                if (changduanList != null) {
                    int changduanListSize = changduanList.size();
                    for (int i = 0; i < changduanListSize; i++) {
                        owner.dataList.add(changduanList.get(i));
                    }
                }
                if (topList != null) {
                    int topListSize = topList.size();
                    for (int i = 0; i < topListSize; i++) {
                        owner.topList.add(topList.get(i));
                    }
                }

                // A new adapter is built on every successful load. setAdapter moves the list back
                // to the top, which the load-more block below undoes.
                owner.adapter = new ChangduanListAdapter(owner.context, owner.dataList, owner.topList, owner.loadingMore,owner.category);
                owner.listView.setAdapter(owner.adapter);

            } else {
                if (owner.isAdded()) {
                    Toast.makeText(owner.context, owner.getString(R.string.noMoreData), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // A null result means the server request failed. The retry image is shown, and tapping
            // it calls loadData again through ChangduanRetryListener.
            owner.listView.setVisibility(View.GONE);
            owner.loadingView.setVisibility(View.VISIBLE);
            owner.retryView.setVisibility(View.VISIBLE);
            owner.progressBar.setVisibility(View.GONE);
        }

        if (owner.loadingMore) {
            // Restores the spot saved by ChangduanScrollListener. With a saved position of 12 and
            // an offset of -40, row 11 is placed with its top 40 px above the list's top.
            owner.listView.setSelectionFromTop(owner.savedPosition - 1, owner.savedOffset);
        }

        // Cleared on both success and failure, so the next pull or scroll can start another load.
        owner.refreshing = false;
        owner.loadingMore = false;
        owner.listView.setLoadMoreEnabled(true);
        owner.listView.setRefreshEnabled(true);
    }

}
