/*
 * Loads one page of a news category on a background thread and shows it in NewsItemFragment's
 * list. The background step chooses between the network and per-category cache files in the app's
 * files directory, getting both a regular list and a top list. The UI step merges them into the
 * fragment's listData and topList and rebuilds the adapter. onPreExecute turns off pull-to-refresh
 * and load-more; showResult turns them back on and clears the fragment's refreshDone and
 * loadMoreDone flags.
 */
package com.ixsalor.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.adapter.NewsItemListAdapter;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.database.HttpHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class NewsListLoadTask extends AsyncTask {

    final NewsItemFragment fragment;
	/**
	 * Rows parsed in the background are held here and copied into the fragment's lists only on the
	 * UI thread in showResult.
	 */
	ArrayList newsList = new ArrayList();
	ArrayList topList = new ArrayList();

    NewsListLoadTask(NewsItemFragment newsItemFragment)
    {
        super();
        fragment = newsItemFragment;
    }

    protected JSONObject fetchNews(Void[] voids)
    {
        JSONObject result = new JSONObject();
        JSONObject topResult = new JSONObject();
        boolean newsCached;
        // Cache files are named per category, e.g. category "3" gives news3.txt and newsTop3.txt.
        String newsFile = "news" + fragment.category + ".txt";
        String topFile = "newsTop" + fragment.category + ".txt";
        newsCached = CommonUtil.fileExists(fragment.context.getFilesDir() + "/" + newsFile);
        boolean topCached = CommonUtil.fileExists(fragment.context.getFilesDir() + "/" + topFile);

        // The network is used only when getNetworkType is non-zero and one of these holds: the
        // refresh interval has passed, there is no list cache, a refresh or load-more is pending,
        // or the page is past the first. Otherwise the cached files are read, so going offline on
        // page 2 re-reads the page-0 cache.
        if (CommonUtil.getNetworkType(fragment.activity) != 0
                && (CommonUtil.isRefreshDue(fragment.context, fragment.category, "lastrefresh_news")
                || !newsCached || fragment.refreshDone || fragment.loadMoreDone || fragment.pageIndex != 0)) {

            List params = new ArrayList();
            params.add(new BasicNameValuePair("column",
                    "0"));
            params
                    .add(new BasicNameValuePair("typeid", String
                            .valueOf(fragment.category)));
            params.add(new BasicNameValuePair("page", String
                    .valueOf(fragment.pageIndex)));
            result = new HttpHelper().requestJson(
                    "http://xqgb.newsfm.cc/api/index.php", "GET",
                    params, "utf-8");
            // Only page 0 is cached and timestamped. The millisecond value goes under the same key
            // prefix passed to isRefreshDue above, and the formatted string is what onPreExecute
            // shows.
            if (result != null && fragment.pageIndex == 0) {
                CommonUtil.writeJsonFile(result, newsFile,
                        fragment.context);
                String refreshTime = fragment.dateFormat.format(new Date());
                fragment.prefsEditor.putString(
                        "LastRefreshTime_news" + fragment.category, refreshTime);
                fragment.prefsEditor.putLong(
                        "lastrefresh_news" + fragment.category, System.currentTimeMillis());
                fragment.prefsEditor.commit();
            }
            if (result != null)
                newsList = fragment.parseNews("list", result,
                        newsList);
            // On load-more the top list is not requested and topList stays empty, so showResult
            // adds no top items.
            if (!fragment.loadMoreDone) {
                // Only column is sent, with no typeid or page, so the top-list request is the same
                // for every category.
                List topParams = new ArrayList();
                topParams.add(new BasicNameValuePair("column",
                        "0"));
                topResult = new HttpHelper().requestJson(
                        "http://xqgb.newsfm.cc/api/index.php", "GET",
                        topParams, "utf-8");

                if (topResult != null) {

                    CommonUtil.writeJsonFile(topResult, topFile,
                            fragment.context);
                    topList = fragment.parseNews("top",
                            topResult, topList);

                }
            }

        } else {
            // If a cache file is missing, result stays the empty JSONObject made above, so
            // showResult still takes the success path with no new rows.
            if (newsCached) {
                result = CommonUtil.readJsonFile(newsFile,
                        fragment.context);
                newsList = fragment
                        .parseNews("list", result, newsList);
            }
            if (topCached) {
                topResult = CommonUtil.readJsonFile(topFile,
                        fragment.context);
                topList = fragment.parseNews("top",
                        topResult, topList);
            }
        }

        return result;
    }

    protected void showResult(JSONObject result)
    {
        super.onPostExecute(result);
        // A null result switches the screen to the empty view instead of the list.
        if (result != null) {
            fragment.newsList.setVisibility(View.VISIBLE);
            fragment.emptyView.setVisibility(View.GONE);
            fragment.emptyIcon.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);

            // When noMoreData is set, the rows fetched in this run are discarded and only a toast
            // is shown.
            if (!fragment.noMoreData) {
                // Page 0 replaces the current rows; later pages are appended to them.
                if (fragment.pageIndex == 0) {
                    fragment.listData.clear();
                    fragment.topList.clear();
                }
                if (newsList != null) {
                    int listCount = newsList.size();
                    for (int i = 0; i < listCount; i++) {
                        fragment.listData
                                .add(newsList.get(i));

                    }
                }
                if (topList != null) {
                    int listCount = topList.size();
                    for (int i = 0; i < listCount; i++) {
                        fragment.topList
                                .add(topList.get(i));
                    }
                }

                String category = fragment.category;
                // A new adapter is built on every load, and it receives loadMoreDone before that
                // flag is cleared below.
                fragment.adapter = new NewsItemListAdapter(fragment.context,
                        fragment.listData, fragment.topList, fragment.loadMoreDone, category);
                fragment.newsList.setAdapter(fragment.adapter);

            } else if (fragment.isAdded()) { // 避免空指针异常
                Toast.makeText(fragment.context, fragment.getString(R.string.no_more_data),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            fragment.newsList.setVisibility(View.GONE);
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.emptyIcon.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
        }

        if (fragment.loadMoreDone) {
            // After load-more the new adapter would start at the top, so the list is moved to one
            // row before the saved first visible position, at the same top offset.
            fragment.newsList.setSelectionFromTop(fragment.firstVisiblePosition - 1, fragment.topOffset);
        }
        // Clearing these flags makes the next run decide between cache and network afresh.
        fragment.refreshDone = false;
        fragment.loadMoreDone = false;
        fragment.newsList.setRefreshEnabled(true);
        fragment.newsList.setLoadMoreEnabled(true);
    }

    protected Object doInBackground(Object[] params) {
        return fetchNews((Void[]) params);
    }

    protected void onPostExecute(Object result) {
        showResult((JSONObject) result);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        fragment.emptyView.setVisibility(View.VISIBLE);
        fragment.emptyIcon.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);
        // Previous refresh time shown in the list header; it is null until a page-0 fetch for this
        // category has succeeded.
        String lastRefreshTime = fragment.prefs.getString("LastRefreshTime_news" + fragment.category, null);
        fragment.newsList.setRefreshTime(lastRefreshTime);
        // Both gestures stay off until showResult turns them back on.
        fragment.newsList.setRefreshEnabled(false);
        fragment.newsList.setLoadMoreEnabled(false);
    }


}
