/*
 * Shows the user's saved collection as a list read from the shared database helper. The layout is
 * inflated in onCreateView, and onActivityCreated then looks up its views, so the views exist only
 * after both have run. The list's own refresh and load-more features are switched off, but the
 * fragment still acts as their listener and posts delayed runnables when called. The play button's
 * icon shows whether the music service's video view is playing when the fragment is set up.
 * Analytics page tracking starts on resume and ends on pause under one shared page name.
 */
package com.ixsalor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.TextView;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.adapter.PlayListAdapter;
import com.ixsalor.service.MusicService;
import com.ixsalor.view.ListLoadListener;
import com.ixsalor.view.NewsListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CollectionFragment extends Fragment implements ListLoadListener {
	
	NewsListView listView;
	ProgressBar progressBar;
	SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private SimpleDateFormat dateFormat;
	private Handler handler;
	com.ixsalor.adapter.PlayListAdapter adapter;
	ArrayList items;
	Context context;
	int scrollPosition;
    int scrollOffset;
	int page;
	
	private TextView emptyText;
	private ImageView refreshButton;
	private ImageView playButton;
	private FragmentActivity activity;

	private boolean hasLoaded = false;
	private View rootView;
    boolean refreshing = false;
    SlidingMenu slidingMenu;
	
	public static CollectionFragment newInstance() {
		CollectionFragment fragment = new CollectionFragment();
		return fragment;
	}
	
	/**
	 * Created at field initialisation, so it is bound to this fragment before any view exists.
	 */
	private AbsListView.OnScrollListener scrollListener = new CollectionScrollListener(this);

	@Override
	public void onRefresh() {  
    	// Runs after 2000 ms on the handler, which is created only in onActivityCreated and is
    	// null before that.
    	handler.postDelayed(new ShowLoadingRunnable(this), 2000);
	}

	@Override
	public void onLoadMore() {
    	handler.postDelayed(new LoadNextPageRunnable(this), 2000);
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v("MyFMItemFragment", "===========onActivityCreated==============");
		activity = getActivity();
		context = getActivity();
		rootView = getView();
		
		// Casts the application context, so the running Application must be a XiQu instance.
		slidingMenu = ((XiQu) context.getApplicationContext()).getSlidingMenu();
		
		listView = (NewsListView) rootView.findViewById(R.id.list_view);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.GONE);
		refreshButton = (ImageView) rootView.findViewById(R.id.refresh_button);
		playButton = (ImageView) rootView.findViewById(R.id.play_button);
		emptyText = (TextView) rootView.findViewById(R.id.empty_text);
		listView.setEmptyView(emptyText);
		VideoView videoView = MusicService.videoView;
		// Playback is checked only once here, so the icon is not updated later by this method.
		if (videoView != null && videoView.isPlaying()){
			playButton.setImageResource(R.drawable.playing);
			// The animation is started only when the playing resource turns out to be an
			// AnimationDrawable.
			if (playButton.getDrawable() instanceof AnimationDrawable) 
				((AnimationDrawable) playButton.getDrawable()).start();

		}else
			playButton.setImageResource(R.drawable.play_btn_default);
		prefs = activity.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		items = new ArrayList();
		page = 0;

		// Both list loading features are off, even though this fragment is registered as the
		// list's load listener just below.
		listView.setRefreshEnabled(false);
		listView.setLoadMoreEnabled(false);
		listView.setListLoadListener(this);
		listView.setOnScrollListener(scrollListener);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		handler = new Handler();
		listView.setOnItemClickListener(null);
		// The helper is created once and stored in a static field, so later calls reuse the same
		// instance.
		if (XiQu.dbHelper == null)
		    XiQu.dbHelper = new com.ixsalor.database.DatabaseHelper(context);
		emptyText.setText(getString(R.string.empty_collection));
		items.clear();
		 // The cleared list is replaced by the one returned here; if that is null, no adapter is
		 // set and the list shows the empty text.
		 items = XiQu.dbHelper.getCollections();
		if (items != null) {
			adapter = new PlayListAdapter(context, 1, items);
			listView.setAdapter(adapter);
		}
		
		refreshButton.setOnClickListener(new OpenMenuClickListener(this));
		playButton.setOnClickListener(new PlayClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		Log.v("MyFMItemFragment", "===========onCreateView==============");
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.download_fragment, parent, false);
	}

	@Override
	public void onPause() {
		super.onPause();  
		MobclickAgent.onPageEnd("MyCollectionFragment");  	}
	
	@Override
    public void onResume() {  
	    super.onResume();  	
	    MobclickAgent.onPageStart("MyCollectionFragment");  
	}
	
	
}
