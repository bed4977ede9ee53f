/*
 * Shows a list of items for category id "15" that supports pull-to-refresh and load-more.
 * onActivityCreated looks up the views, preferences and the app-wide sliding menu, then calls
 * loadData. loadData either shows the empty placeholder or starts a BanzouLoadTask. The task
 * fetches or reads cached JSON, turns it into HashMap rows through parseNews, and fills items and
 * the adapter. Package-visible fields such as refreshRequested, loadMoreRequested, pageNumber,
 * noMoreData and the scroll position are shared state that the helper listener, runnable and task
 * classes read and write directly.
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
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.adapter.NewsListAdapter;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.service.MusicService;
import com.ixsalor.view.ListLoadListener;
import com.ixsalor.view.NewsListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BanzouFragment extends Fragment implements ListLoadListener{

	private View rootView;
	FragmentActivity activity;
	NewsListView newsListView;
	ProgressBar loadingBar;
	NewsListAdapter newsAdapter;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Rows backing the adapter, each a HashMap built by parseNews; cleared whenever page 0 is
	 * loaded.
	 */
	ArrayList items;
	Context context;
	/**
	 * While either flag is set, onRefresh and onLoadMore post nothing new; BanzouLoadTask resets
	 * both to false when it finishes.
	 */
	boolean refreshRequested = false;
	boolean loadMoreRequested = false;
	SimpleDateFormat dateFormat;
	/**
	 * pageNumber is sent as the "page" request parameter, and 0 means the first page, the only one
	 * that is cached and that replaces items. firstVisiblePosition and scrollOffset restore the
	 * scroll position after a load-more.
	 */
	int pageNumber, firstVisiblePosition, scrollOffset;  
	/**
	 * Set by parseNews when a "list" load returns an empty data array; while true, finished loads
	 * append nothing and show a no-more-data toast instead.
	 */
	boolean noMoreData = false;
	View emptyView;
	ImageView emptyImage;
	private Handler handler;
	/**
	 * Sent as the "typeid" parameter, embedded in the cache file name and preference keys, and
	 * copied into every row.
	 */
	String typeId = "15";
	private View leftMenuButton;
	private ImageView rightMenuButton;
	private View touchOverlay;
	private ImageView playButton;
	private TextView titleView;
	/**
	 * Taken from the application object in onActivityCreated, so the menu methods need that to
	 * have run first.
	 */
	SlidingMenu slidingMenu;

	public static BanzouFragment newInstance(){
		BanzouFragment banzouFragment = new BanzouFragment();
		return banzouFragment;
	}
	
	/**
	 * Built during construction, before any view exists; the listener only reads the fragment's
	 * fields when a click arrives.
	 */
	private View.OnClickListener clickListener = new BanzouClickListener(this); 

	/**
	 * Binds the title bar controls to the shared listeners. The play button mirrors MusicService's
	 * static VideoView: an animated icon while it is playing, the static one otherwise.
	 */
	private void initViews(){
		leftMenuButton = rootView.findViewById(R.id.title_menu_button);
		rightMenuButton = (ImageView) rootView.findViewById(R.id.commentBlock);
		touchOverlay = rootView.findViewById(R.id.touchOverlay);
		playButton = (ImageView)rootView.findViewById(R.id.playBlock);
		titleView = (TextView)rootView.findViewById(R.id.fragmentTitle);
		titleView.setText(R.string.banzou);
		leftMenuButton.setOnClickListener(clickListener);
		rightMenuButton.setOnClickListener(clickListener);
		playButton.setOnClickListener(clickListener);
		touchOverlay.setOnTouchListener(new BanzouTouchListener(this));
		VideoView videoView = MusicService.videoView;
		if(videoView != null && videoView.isPlaying()){
			playButton.setImageResource(R.drawable.video_play);
    		// The animation starts only if the resource actually produced an AnimationDrawable.
    		if (playButton.getDrawable() instanceof AnimationDrawable) {
    			((AnimationDrawable) playButton.getDrawable()).start();
    		}
		}else{
			playButton.setImageResource(R.drawable.bg_play);
		}
	}
	
	/**
	 * A network type of 0 is treated as offline and shows the placeholder. Otherwise a new task is
	 * created on each call, because an AsyncTask instance can execute only once.
	 */
	final void loadData(){
		if(CommonUtil.getNetworkType(context) == 0){	        
			newsListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
        	if(isAdded()){
        		Toast.makeText(context, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        	}
		}else{
			new BanzouLoadTask(this).execute();
		}
	}
	
	private void bindEmptyViewClicks(){
		emptyView.setOnClickListener(clickListener);
		emptyImage.setOnClickListener(clickListener);
	}
	
    /**
     * Only runs when "errordoe" is 0. It appends one HashMap per element of "data" to newsItems
     * and returns that same list. The image and audio paths get the media host prefixed, senddate
     * is reformatted by CommonUtil, and playId is "bzou" plus the id, so id "42" becomes "bzou42".
     * A missing key or bad JSON is logged, and any rows added before the error stay in the list.
     */
    public ArrayList parseNews(String loadType, JSONObject jsonObject, ArrayList newsItems){
		HashMap map;
	    JSONArray jsonArray = new JSONArray();
		try{
			if(jsonObject.getInt("errordoe") == 0){
				jsonArray = jsonObject.getJSONArray("data");
    			if(jsonArray.length() > 0){
	    			for (int i = 0; i < jsonArray.length(); i++) {
	        			String id = jsonArray.getJSONObject(i).getString("id");
	        			String title = jsonArray.getJSONObject(i).getString("title");
	        			String litpic = jsonArray.getJSONObject(i).getString("litpic");
	        			String writer = jsonArray.getJSONObject(i).getString("writer");
	        			String senddate = jsonArray.getJSONObject(i).getString("senddate");
	        			String myradio = jsonArray.getJSONObject(i).getString("myradio");
	        			String source = jsonArray.getJSONObject(i).getString("source");
	        			String click = jsonArray.getJSONObject(i).getString("click");
	        			String playsoperas = jsonArray.getJSONObject(i).getString("playsoperas");
	        			map = new HashMap();
	        			map.put("id", id);
	        			map.put("title", title);
	        			map.put("litpic", "http://media.example" + litpic);
	        			map.put("writer", writer);
	        			map.put("source", source);
	        			map.put("click", click);
	        			map.put("senddate", CommonUtil.formatTimestampSeconds(senddate));
	        			map.put("myradio", "http://media.example" + myradio);
	        			map.put("playsoperas", playsoperas);
	        			map.put("page", "bzou");
	        			map.put("nid", "1");
	        			map.put("typeid", typeId+"");
	        			map.put("playId", "bzou" + id);
	        			newsItems.add(map);
	    			}
    			}else{
    				// Only a "list" load with an empty data array marks the end of the data.
    				if(loadType.equals("list")){
    					noMoreData = true;
    				}
    			}
			}
		}catch(Exception e){
			Log.e("Exception", e.getMessage().toString());
		}
		return newsItems;
    }
    
	/**
	 * Debounced by refreshRequested; the runnable runs two seconds later on the handler, which was
	 * created on the main thread in onActivityCreated.
	 */
	@Override
	public void onRefresh() {
		if(! refreshRequested){
			handler.postDelayed(new BanzouRefreshRunnable(this), 2000);
		}
		
	}

	/**
	 * Same two-second delayed posting as onRefresh, guarded by loadMoreRequested.
	 */
	@Override
	public void onLoadMore() {
		if(! loadMoreRequested){
			handler.postDelayed(new BanzouLoadMoreRunnable(this), 2000);
		}
		
	}

	private AbsListView.OnScrollListener scrollListener = new BanzouScrollListener(this);

	/**
	 * If the menu is limited to the right side, it is widened to both sides with full-screen touch
	 * first, so that the left menu can open.
	 */
	public void showMenu() {
		if(slidingMenu.getMode() == SlidingMenu.RIGHT){
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
		slidingMenu.showMenu();
	}
	
	/**
	 * Mirror of showMenu: a menu limited to the left side is widened before the right menu is
	 * opened.
	 */
	public void showSecondaryMenu() {
		if(slidingMenu.getMode() == SlidingMenu.LEFT){
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
		slidingMenu.showSecondaryMenu();
	}
	
	/**
	 * The order matters here. context, rootView and slidingMenu must be set before initViews. The
	 * list view, prefs, dateFormat and handler must exist before loadData, because the task's
	 * onPreExecute reads prefs and the list, and its background step uses dateFormat and
	 * prefsEditor.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		context = getActivity();
		rootView = getView();
		XiQu app = (XiQu) context.getApplicationContext();
		slidingMenu = app.getSlidingMenu();
		initViews();
		newsListView = (NewsListView) rootView.findViewById(R.id.fragment_banzouListView);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.loadingProgressBar);
		emptyImage = (ImageView) rootView.findViewById(R.id.emptyImage);
		emptyView = rootView.findViewById(R.id.emptyView);
		prefs = activity.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
	 	prefsEditor = prefs.edit();
		items =  new ArrayList();
	 	newsListView.setLoadMoreEnabled(true);
	 	newsListView.setListLoadListener(this);
	 	newsListView.setOnScrollListener(scrollListener);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	pageNumber = 0;
	 	handler = new Handler();
	 	// List rows get no item-click action on this screen.
	 	newsListView.setOnItemClickListener(null);
	 	emptyView.setOnClickListener(clickListener);
	 	emptyImage.setOnClickListener(clickListener);
	 	// The first load runs with pageNumber 0, so it may come from the cache file.
	 	loadData();
	 	bindEmptyViewClicks();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The log tag includes the type id, for example "Fragment15".
		Log.v("Fragment"+""+typeId, "===========onCreateView==============");
		View v = inflater.inflate(R.layout.fragment_banzou, container, false ); 
		return v;
	}
	
	/**
	 * Page end and page start are paired with pause and resume, so analytics times only the
	 * periods when this fragment is in the foreground.
	 */
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("BanzouFragment");
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("BanzouFragment");
	}
}
