/*
 * Loads one page of list data off the main thread for BanzouFragment. onPreExecute shows the
 * spinner and blocks refresh and load-more. doInBackground chooses between the network and the
 * cache file "banzou<typeId>.txt" and parses rows into this task's own list. onPostExecute merges
 * those rows into the fragment's items, rebuilds the adapter and re-enables the gestures. The task
 * reads and writes fragment fields directly, so the fragment's onActivityCreated must have
 * completed first.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class BanzouLoadTask extends AsyncTask<Void, Void, JSONObject> {

	final BanzouFragment banzouFragment;
	/**
	 * Holds only this task's rows, so the background thread never touches the fragment's shared
	 * items list; they are copied over on the main thread.
	 */
	ArrayList newsItems = new ArrayList();
	
	BanzouLoadTask(BanzouFragment banzouFragment) {
		this.banzouFragment = banzouFragment;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		return requestNews(params);
	}

	protected JSONObject requestNews(Void... args) {
		JSONObject jObject = new JSONObject();
		String file = "banzou" + banzouFragment.typeId + ".txt";
		boolean fileExists  = CommonUtil.fileExists(banzouFragment.context.getFilesDir() + "/" + file);
		// Goes to the network only when connected and at least one of these holds: the refresh
		// interval is due, no cache file exists, a refresh or load-more is pending, or the page is
		// past the first. Otherwise it reads the cache. When it is offline with no cache, the
		// empty JSONObject from the start is returned, and onPostExecute treats that as a success
		// with no rows.
		if(CommonUtil.getNetworkType(banzouFragment.activity) != 0 
				&& (CommonUtil.isRefreshDue(banzouFragment.context, banzouFragment.typeId, "lastrefresh_banzou") || ! fileExists || banzouFragment.refreshRequested || banzouFragment.loadMoreRequested || banzouFragment.pageNumber != 0)
			) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("column", "0"));
			params.add(new BasicNameValuePair("typeid", banzouFragment.typeId+""));
			params.add(new BasicNameValuePair("page", banzouFragment.pageNumber+""));
			HttpHelper httpHelper = new HttpHelper();
			jObject = httpHelper.requestJson("http://media.example/api/index.php", "GET", params, "utf-8");
			if (jObject != null) {
				// Only page 0 is written to the cache and stamps two refresh times. One is a
				// display string for the list header. The other is in milliseconds, stored under
				// the same "lastrefresh_banzou" prefix that is passed to isRefreshDue.
				if(banzouFragment.pageNumber == 0){
					CommonUtil.writeJsonFile(jObject, file, banzouFragment.context);
					String currentTime = banzouFragment.dateFormat.format(new Date());
					banzouFragment.prefsEditor.putString("LastRefreshTime_banzou" + banzouFragment.typeId, currentTime);
					banzouFragment.prefsEditor.putLong("lastrefresh_banzou" + banzouFragment.typeId, System.currentTimeMillis());
					// commit writes synchronously, which is acceptable here because this runs on
					// the background thread.
					banzouFragment.prefsEditor.commit();
				}
				newsItems = banzouFragment.parseNews("list", jObject, newsItems);
			}
		}else{
			if (fileExists) {
				jObject = CommonUtil.readJsonFile(file, banzouFragment.context);
				newsItems = banzouFragment.parseNews("list", jObject, newsItems);
			}
		}
		return jObject;
	}

	/**
	 * Runs on the main thread. A null result, which comes from a failed request, shows the
	 * placeholder. Otherwise page 0 replaces the items, later pages append to them, and the
	 * adapter is rebuilt with the current load-more flag.
	 */
	protected void onPostExecute(JSONObject result){
		super.onPostExecute(result);
		if(result != null){
			banzouFragment.newsListView.setVisibility(View.VISIBLE);
			banzouFragment.emptyView.setVisibility(View.GONE);
			banzouFragment.emptyImage.setVisibility(View.GONE);
			banzouFragment.loadingBar.setVisibility(View.GONE);
			if( ! banzouFragment.noMoreData){
				if (banzouFragment.pageNumber == 0){
					banzouFragment.items.clear();
				}
				int newsLength = newsItems.size();
				for(int i = 0; i < newsLength; i++){
					banzouFragment.items.add(newsItems.get(i));
				}
				banzouFragment.newsAdapter = new NewsListAdapter(banzouFragment.context, banzouFragment.items, banzouFragment.loadMoreRequested, banzouFragment.typeId);
				banzouFragment.newsListView.setAdapter(banzouFragment.newsAdapter);
			}else{
	        	if(banzouFragment.isAdded()){
	        		Toast.makeText(banzouFragment.context, banzouFragment.getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
	        	}
			}
		}else{
			banzouFragment.newsListView.setVisibility(View.GONE);
			banzouFragment.emptyView.setVisibility(View.VISIBLE);
			banzouFragment.emptyImage.setVisibility(View.VISIBLE);
			banzouFragment.loadingBar.setVisibility(View.GONE);
		}
		if(banzouFragment.loadMoreRequested){
			// Restores the position after a load-more: with firstVisiblePosition 10, row 9 is
			// placed at scrollOffset from the top.
			banzouFragment.newsListView.setSelectionFromTop(banzouFragment.firstVisiblePosition - 1, banzouFragment.scrollOffset);
		}
		// Clearing both flags lets the next pull post a new runnable; this happens on every
		// outcome, including failure.
		banzouFragment.refreshRequested = false;
		banzouFragment.loadMoreRequested = false;
		banzouFragment.newsListView.setLoadMoreEnabled(true);
		banzouFragment.newsListView.setRefreshEnabled(true);
	}
	
	/**
	 * Shows the spinner over the placeholder and passes the saved refresh time to the list header;
	 * that time is null before the first cached load. Gestures stay disabled until onPostExecute
	 * runs.
	 */
	protected void onPreExecute(){
		super.onPreExecute();
		banzouFragment.emptyView.setVisibility(View.VISIBLE);
		banzouFragment.emptyImage.setVisibility(View.GONE);
		banzouFragment.loadingBar.setVisibility(View.VISIBLE);
		String lastRefreshTime = banzouFragment.prefs.getString("LastRefreshTime_banzou" + banzouFragment.typeId, null);
		banzouFragment.newsListView.setRefreshTime(lastRefreshTime);
		banzouFragment.newsListView.setLoadMoreEnabled(false);
		banzouFragment.newsListView.setRefreshEnabled(false);
	}
}
