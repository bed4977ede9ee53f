/*
 * Fetches one page of search results on a worker thread and merges them into SearchFragment's
 * list. onPreExecute hides the list, shows the progress bar and turns off paging gestures. The
 * background step sends the keyword and current page as GET parameters and takes the parsed
 * results. onPostExecute shows the list, or hides it on failure, puts the scroll position back
 * after a load-more, and turns load-more on again. The fragment's loading, currentPage,
 * noMoreData, firstVisible and scrollTop fields are the state it shares with the click and scroll
 * listeners.
 */
package com.ixsalor.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.ixsalor.R;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.database.HttpHelper;

class SearchTask extends AsyncTask<Void, Void, JSONObject> {
	final SearchFragment searchFragment;
	
	SearchTask(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}
	
	/**
	 * The keyword is read from the search field at run time, on the worker thread, so it is
	 * whatever the field holds when the task starts. results is replaced by what parseResults
	 * returns when given the current list.
	 */
	protected JSONObject search(Void... params) {
		JSONObject response = new JSONObject();
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("keywords", searchFragment.searchInput.getText().toString()));
        // currentPage + "" turns the int into text, so page 3 is sent as "3".
        data.add(new BasicNameValuePair("page", searchFragment.currentPage + ""));
        String requestUrl = "http://radio.example/api/index.php";
        HttpHelper httpHelper = new HttpHelper();
        response = httpHelper.requestJson(requestUrl, "GET", data, "utf-8");
        // A null response means the request failed; results and the saved file are left untouched.
        if (response != null) {
        	searchFragment.results = searchFragment.parseResults(response, searchFragment.results);
        	// Only the first page is written to search.txt, so the file holds a search's opening
        	// page rather than later pages.
        	if (searchFragment.currentPage == 0) {
        		CommonUtil.writeJsonFile(response, "search.txt", searchFragment.context);
        	}
        }
		return response;
	}
	
	protected void showResults(JSONObject result) {
		super.onPostExecute(result);
		if (result != null) {
			searchFragment.adapter.notifyDataSetChanged(); // results grew in the background: tell the list before it shows
			searchFragment.listView.setVisibility(View.VISIBLE);
			searchFragment.progressBar.setVisibility(View.GONE);
			// noMoreData, set outside this method, turns the second refresh into a no_data toast;
			// the toast is skipped when the fragment is detached.
			if (!searchFragment.noMoreData) {
				searchFragment.adapter.notifyDataSetChanged();
			} else {
				if (searchFragment.isAdded()) {
					Toast.makeText(searchFragment.context, searchFragment.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			searchFragment.listView.setVisibility(View.GONE);
			searchFragment.progressBar.setVisibility(View.GONE);
		}
		// After a load-more, firstVisible - 1 and scrollTop from SearchScrollListener put the rows
		// back. For example, firstVisible 5 and scrollTop -20 shows item 4 with its top 20 pixels
		// above the list's edge.
		if (searchFragment.loading) {
			searchFragment.listView.setSelectionFromTop(searchFragment.firstVisible - 1, searchFragment.scrollTop);
		}
		// Cleared on every outcome, success or failure, so the next load-more can start;
		// pull-to-refresh stays off either way.
		searchFragment.loading = false;
		searchFragment.listView.setLoadMoreEnabled(true);
		searchFragment.listView.setRefreshEnabled(false);
	}
	
	@Override
	protected JSONObject doInBackground(Void... params) {
		return search(params);
	}
	
	@Override
	protected void onPostExecute(JSONObject result) {
		showResults(result);
	}
	
	@Override
    protected void onPreExecute() {
		super.onPreExecute();
		searchFragment.listView.setVisibility(View.GONE);
		searchFragment.progressBar.setVisibility(View.VISIBLE);
		// Paging gestures stay off while a request runs, so another page cannot be requested
		// before this one is merged.
		searchFragment.listView.setLoadMoreEnabled(false);
		searchFragment.listView.setRefreshEnabled(false);
	}
}
