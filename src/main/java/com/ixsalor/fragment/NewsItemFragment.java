/*
 * Shows one category of news as a list with pull-to-refresh and load-more, and falls back to a
 * tappable empty view when offline. newInstance stores the category in the arguments, onCreateView
 * reads it back, and onActivityCreated wires the list, its listeners and a Handler before calling
 * loadNews. loadNews starts a NewsListLoadTask when a network is present, while parseNews turns a
 * server JSON reply into maps of display fields appended to a given list. Refresh and load-more
 * requests wait two seconds on the handler, and the flags refreshDone, loadMoreDone and noMoreData
 * are shared with the runnable, task and listener classes through package-visible fields.
 */
package com.ixsalor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.adapter.NewsItemListAdapter;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.view.ListLoadListener;
import com.ixsalor.view.NewsListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsItemFragment extends Fragment implements ListLoadListener {
	private View rootView;

	FragmentActivity activity;
	Context context;
	/**
	 * Paging and scroll-position state; pageIndex is reset to 0 in onActivityCreated, and the
	 * other two are left to the helper classes.
	 */
	int pageIndex,firstVisiblePosition,topOffset;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	String category;
	NewsItemListAdapter adapter ;
	NewsListView newsList;
	ProgressBar progressBar;
	ImageView emptyIcon;
	View emptyView;
	SimpleDateFormat dateFormat;
	private Handler handler;// 用于刷新列表
	boolean refreshDone = false;
	boolean loadMoreDone = false;
	/**
	 * Set by parseNews when a list reply during load-more carries a nonzero error code.
	 */
	boolean noMoreData = false;

	/**
	 * The category travels in the arguments bundle, so a fragment the framework recreates still
	 * finds it in onCreateView.
	 */
	public static NewsItemFragment newInstance(String category) {
		NewsItemFragment f = new NewsItemFragment();
		Bundle args = new Bundle();
		args.putString("category", category);
		f.setArguments(args);
		return f;

	}

	private View.OnClickListener retryListener = new NewsRetryListener(this);


	private AbsListView.OnScrollListener scrollListener = new NewsScrollListener(this);
	
	ArrayList listData;
	ArrayList topList;

	/**
	 * When offline it hides the list and progress bar and shows the empty view and icon, both of
	 * which retry through retryListener.
	 */
	final void loadNews(){
		if(CommonUtil.getNetworkType(context)!=0){
			NewsListLoadTask newsLoadTask= new  NewsListLoadTask(this);
			newsLoadTask.execute(new Void[0]);
		}else{
			newsList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyIcon.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);

			if(isAdded()){
			Toast.makeText(context, getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
			}

		}
	}


	/**
	 * Appends to the list passed in and returns that same list, so a caller can fill listData or
	 * topList. Only an error code of 0 with a "data" array adds items, one map per element. For
	 * example, id "15" gives playId "news15", and litpic gets the server host prepended.
	 */
	public ArrayList parseNews(String type,JSONObject response,ArrayList news) {
		JSONArray jsonArray=new JSONArray();;
		try {

			int errorcode=response.getInt("errordoe");
			if(errorcode==0){
				jsonArray=response.getJSONArray("data");
				if(jsonArray.length()>0){
					for (int i = 0; i < jsonArray.length(); i++) {
						String id=jsonArray.getJSONObject(i).getString("id");
						String title=jsonArray.getJSONObject(i).getString("title");
						String pic=jsonArray.getJSONObject(i).getString("litpic");
						String writer = jsonArray.getJSONObject(i).getString("writer");
						String date = jsonArray.getJSONObject(i).getString("senddate");
						String source = jsonArray.getJSONObject(i).getString("source");
						String click = jsonArray.getJSONObject(i).getString("click");
						Map<String, String> listItem = new HashMap<String, String>();
						listItem.put("id", id);
						listItem.put("title", title);
						listItem.put("litpic", "http://radio.example"+pic);
						listItem.put("writer", writer);
						listItem.put("source", source);
						listItem.put("click", click);
						// senddate arrives in seconds and is stored already formatted for display.
						listItem.put("senddate", CommonUtil.formatTimestampSeconds(date));
						listItem.put("page", "news");  
						listItem.put("nid", "0");

						// Type "list" tags items with this fragment's category; any other type
						// tags them with typeid "6".
						if(type.equals("list")){ 
							listItem.put("typeid", category+""); 
						}else{
							listItem.put("typeid", "6");
						}
						listItem.put("playId", "news"+id);
						news.add(listItem);  
					}
				} 

			}else{
				// A nonzero code during a load-more of the list type means the server has no
				// further page.
				if(this.loadMoreDone && type.equals("list")){
					noMoreData = true; 
				}
			}
		} catch (Exception e) {
			// Any parse error, such as a missing field in one element, ends the loop; items added
			// before it stay in the list.
			Log.e("Exception", e.getMessage().toString());
		}
		return news;


	}

	@Override
	public void onRefresh() {
		// Ignored once refreshDone is set; otherwise NewsRefreshRunnable runs on the main thread
		// after 2000 ms.
		if (!refreshDone) {
			handler.postDelayed(new NewsRefreshRunnable(this), 2000);
		}
	}

	@Override
	public void onLoadMore() {
		// Ignored once loadMoreDone is set; otherwise NewsLoadMoreRunnable runs after 2000 ms.
		if (!loadMoreDone) {
			handler.postDelayed(new NewsLoadMoreRunnable(this), 2000);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v("ItemFragment"+category,"===========onActivityCreated==============");
		activity = getActivity();
		context = getActivity();
		rootView = getView();    

		newsList = (NewsListView) rootView.findViewById(R.id.listview);    
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		emptyIcon = (ImageView) rootView.findViewById(R.id.no_news_icon);
		emptyView = rootView.findViewById(R.id.empty_view);
		prefs = activity.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
		prefsEditor= prefs.edit();

		listData= new ArrayList();
		topList= new ArrayList();
		pageIndex=0;

		//   		1.启用加载
		newsList.setLoadMoreEnabled(true);
		// 2.设置加载监听器
		newsList.setListLoadListener(this);
		newsList.setOnScrollListener(scrollListener);

		
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Created here on the main thread, so onRefresh and onLoadMore need this line to have run
		// first, or handler is null.
		handler = new Handler();

		newsList.setOnItemClickListener(null);

		emptyView.setOnClickListener(retryListener);
		emptyIcon.setOnClickListener(retryListener);
		
		// Runs last so that the views, lists and handler the load path uses are all set.
		loadNews();//加载新闻数据

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read here, before onActivityCreated, so the log tag there already includes the category.
		category = getArguments().getString("category");
		Log.v("ItemFragment"+category,"===========onCreateView==============");
		View view = inflater.inflate(R.layout.activity_news, container, false);
		return view;

	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsItemFragment"); 
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewsItemFragment"); 
	}

}
