/*
 * Loads the album list for AlbumListFragment off the UI thread. onPreExecute shows the loading
 * state and turns off pull-to-refresh and load-more. doInBackground fetches the JSON, records the
 * refresh time for the first page and parses albums into a task-local list. onPostExecute merges
 * that list into fragment.albums, rebuilds the adapter, and either shows the list or the retry
 * view before turning refresh back on.
 */
package com.ixsalor.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.adapter.AlbumAdapter;
import com.ixsalor.database.HttpHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class AlbumListLoadTask extends AsyncTask<Void, Integer, JSONObject>
{
	final AlbumListFragment fragment;

	/**
	 * Filled on the worker thread and copied into fragment.albums on the UI thread, so the
	 * adapter's list changes only there.
	 */
	ArrayList albums = new ArrayList();

	AlbumListLoadTask(AlbumListFragment fragment)
	{
		this.fragment = fragment;
	}

	protected JSONObject fetchInBackground(Void[] params)
	{
		JSONObject json = new JSONObject();
		List requestParams = new ArrayList();
		requestParams.add(new BasicNameValuePair("title", "0"));
		requestParams.add(new BasicNameValuePair("reid", "4"));
		HttpHelper httpHelper = new HttpHelper();
		json = httpHelper.requestJson("http://xqgb.newsfm.cc/api/index.php", "GET", requestParams, "utf-8");
		String refreshTime;
		if (json != null)
		{
			// Only a first-page load stores the display time and the millisecond stamp.
			if (fragment.page == 0) 
			{
				refreshTime = fragment.dateFormat.format(new Date());
				fragment.prefsEditor.putString("LastRefreshTime_album", refreshTime);
				fragment.prefsEditor.putLong("lastrefresh_album", System.currentTimeMillis());
				fragment.prefsEditor.commit();
			}

			// parseAlbums receives the buffer and returns the list to keep.
			albums = fragment.parseAlbums(json, albums);
		}

		return json;
	}

	protected void showResult(JSONObject result)
	{
		super.onPostExecute(result);
		if (result != null)
		{
			fragment.listView.setVisibility(View.VISIBLE);
			fragment.backButton.setVisibility(View.GONE);
			fragment.retryView.setVisibility(View.GONE);
			fragment.loadingBar.setVisibility(View.GONE);

			// When the fragment flags no more data, nothing is merged; the toast needs the
			// fragment attached because getString uses its resources.
			if (!fragment.noMoreData)
			{
				// Page 0 replaces the list and later pages append to it.
				if (fragment.page == 0) fragment.albums.clear();
				for (int j = 0; j < albums.size(); j++)
					fragment.albums.add(albums.get(j));

				fragment.adapter = new AlbumAdapter(fragment.context, fragment.pageCount, fragment.albums, fragment.loadingMore);

				fragment.listView.setAdapter(fragment.adapter);
			}
			else
			{
				if (fragment.isAdded())
					Toast.makeText(fragment.context, fragment.getString(R.string.data_nomore), Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			fragment.listView.setVisibility(View.GONE);
			fragment.retryView.setVisibility(View.VISIBLE);
			fragment.backButton.setVisibility(View.VISIBLE);
			fragment.loadingBar.setVisibility(View.GONE);
		}

		// setAdapter resets the scroll, so after loading more the saved position is restored.
		if (fragment.loadingMore) fragment.listView.setSelectionFromTop(fragment.scrollPosition - 1, fragment.scrollTop);
		fragment.refreshing = false;
		fragment.loadingMore = false;
		// Every load ends with load-more off and pull-to-refresh on, in both success and failure.
		fragment.listView.setLoadMoreEnabled(false);
		fragment.listView.setRefreshEnabled(true);
	}

	@ Override
	protected JSONObject doInBackground(Void[] params)
	{
		// The worker and UI-thread callbacks only delegate to fetchInBackground and showResult.
		return fetchInBackground(params);
	}

	protected void onPostExecute(JSONObject result)
	{
		showResult(result);
	}

	@ Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// Shows the last stored refresh time, or null if the album list has never been refreshed.
		String lastRefreshTime = fragment.prefs.getString("LastRefreshTime_album", null);
		fragment.listView.setRefreshTime(lastRefreshTime);
		fragment.listView.setVisibility(View.GONE);
		fragment.backButton.setVisibility(View.GONE);
		// The retry view stays visible alongside the spinner while loading, and showResult hides
		// it again on success.
		fragment.retryView.setVisibility(View.VISIBLE);
		fragment.loadingBar.setVisibility(View.VISIBLE);
		fragment.listView.setLoadMoreEnabled(false);
		fragment.listView.setRefreshEnabled(false);
	}
}
