/*
 * Search screen with a keyword input, a paged NewsListView of results and a play icon that mirrors
 * MusicService's player. On creation it restores the last keyword from preferences. If a cached
 * search.txt exists, it parses that into results before the adapter is built over the same list.
 * loadData runs SearchTask when online. Reaching the list end calls onLoadMore, which posts
 * SearchNextPageRunnable after two seconds unless a load is already in progress. loading,
 * noMoreData and currentPage are package-visible for the helper classes that receive this
 * fragment.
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
import android.widget.Button;
import android.widget.EditText;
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

public class SearchFragment extends Fragment implements ListLoadListener {
	
	public static SearchFragment newInstance() {
        return new SearchFragment();
    }
	
	private View rootView;
	private FragmentActivity activity;
	Context context;
	private View menuButton;
	SlidingMenu slidingMenu;
	private ImageView playIcon;
	private ImageView iconView;
	private TextView titleView;
	private View touchView;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private SimpleDateFormat dateFormat;
	private int pageIndex;
	ArrayList<HashMap<String, String>> results;
	NewsListView listView;
	NewsListAdapter adapter;
	ProgressBar progressBar;
	private Handler handler;
	/**
	 * True while a next page is being fetched; onLoadMore queues nothing more until it clears.
	 */
	boolean loading = false;
	/**
	 * Set by parseResults when a successful response carries an empty data array.
	 */
	boolean noMoreData = false;
	private View searchPanel;
	EditText searchInput;
	private Button searchButton;
	/**
	 * Page counter; loadData rolls it back by one when a next-page load finds no network.
	 */
	int currentPage;
	int firstVisible;
	int scrollTop;
	
	private AbsListView.OnScrollListener scrollListener = new SearchScrollListener(this);
	private View.OnClickListener clickListener = new SearchClickListener(this);
	
	private void initViews() {
		menuButton = rootView.findViewById(R.id.hambuger_menu);
		iconView = (ImageView) rootView.findViewById(R.id.search_close);
		touchView = rootView.findViewById(R.id.touch_view_bottom);
		playIcon = (ImageView) rootView.findViewById(R.id.play_ic);
		titleView = (TextView) rootView.findViewById(R.id.hint_text);
		titleView.setText(R.string.search_label);
		
		menuButton.setOnClickListener(clickListener);
		iconView.setOnClickListener(clickListener);
		playIcon.setOnClickListener(clickListener);
		touchView.setOnTouchListener(new SearchTouchListener(this));
		
		// Reads the static player so the icon matches playback when the page opens: an animated
		// playing drawable that gets started, or a static play icon.
		VideoView videoView = MusicService.videoView;
		if (videoView != null && videoView.isPlaying()) {
			playIcon.setImageResource(R.drawable.voice_playing);
			// The instanceof check keeps a non-animated drawable from being cast.
			if (playIcon.getDrawable() instanceof AnimationDrawable)
				((AnimationDrawable) playIcon.getDrawable()).start();
	   	} else {
			playIcon.setImageResource(R.drawable.voice_play_dark);
	   	}
	}
	
	final void loadData() {
		if (CommonUtil.getNetworkType(context) != 0) {
			new SearchTask(this).execute();
		} else {
			// Offline, both the list and the spinner are hidden.
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			if (loading) {
				// 下一页没有加载：页码退回，之后还能再加载
				loading = false;
				currentPage -= 1;
			}
			if (isAdded())
				Toast.makeText(context, getString(R.string.no_network_toast), 
						Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Appends to the given list and returns it, so passing results keeps accumulating pages. Items
	 * are read only when the error code is 0. Each element becomes a map: relative litpic and
	 * myradio paths get the site prefix, senddate seconds are formatted, and typeid is stored as
	 * text. On any parse exception it logs, and items added before the failure remain.
	 */
	public ArrayList<HashMap<String, String>> parseResults(JSONObject jsonObj, ArrayList<HashMap<String, String>> results) {
		try {
			int errorCode = jsonObj.getInt("errordoe");
			if (errorCode == 0) {
				JSONArray result = jsonObj.getJSONArray("data");
				if (result.length() > 0) {
					int length = result.length();
					for (int i = 0; i < length; i++) {
						String nid = result.getJSONObject(i).getString("id");
						String title = result.getJSONObject(i).getString("title");
						String litpic = result.getJSONObject(i).getString("litpic");
						String myradio = result.getJSONObject(i).getString("myradio");
						String writer = result.getJSONObject(i).getString("writer");
						String senddate = result.getJSONObject(i).getString("senddate");
						String source = result.getJSONObject(i).getString("source");
						String click = result.getJSONObject(i).getString("click");
						int typeid = result.getJSONObject(i).getInt("typeid");
						String playsoperas = result.getJSONObject(i).getString("playsoperas");
						HashMap<String, String> item = new HashMap<String, String>();
						item.put("id", nid);
						item.put("title", title);
						item.put("litpic", "http://xqgb.newsfm.cc" + litpic);
						item.put("writer", writer);
						item.put("source", source);
						item.put("click", click);
						item.put("senddate", CommonUtil.formatTimestampSeconds(senddate));
						item.put("playsoperas", playsoperas);
						item.put("page", "duan");
						item.put("typeid", String.valueOf(typeid));
						// Items with audio get nid "1" and playId "duan" plus the id; others get
						// nid "0", an empty myradio and "news" plus the id. For example, id 42
						// gives "duan42" or "news42", so audio and news items that share an id
						// stay distinct in the collected set.
						if (!CommonUtil.isBlankString(myradio)) {
							item.put("myradio", "http://xqgb.newsfm.cc" + myradio);
							item.put("nid", "1");
							item.put("playId", "duan" + nid);
						} else {
							item.put("myradio", "");
							item.put("nid", "0");
							item.put("playId", "news" + nid);
						}
						
						results.add(item);
					}
				} else {
					// 已到最后一页
					noMoreData = true;
				}
			}
		} catch (Exception e) {
			Log.e("Exception", e.getMessage().toString());
		}
		return results;
	}
	
	
	
	
	/**
	 * Refresh is disabled on the list, so nothing is needed here.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The 2000 ms delay defers the next page, and the loading check drops requests while one
		// is outstanding.
		if(!loading)
			handler.postDelayed(new SearchNextPageRunnable(this), 2000);
	}
	
	
	public void showMenu() {
		// When only the right menu is enabled, switches to both sides with full-screen touch
		// before opening the left menu.
		if (slidingMenu.getMode() == SlidingMenu.RIGHT) {
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
		slidingMenu.showMenu();
	}
	
	public void showSecondaryMenu() {
		// Mirror of showMenu for a left-only mode before opening the right menu.
		if (slidingMenu.getMode() == SlidingMenu.LEFT) {
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
		slidingMenu.showSecondaryMenu();
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("SearchFragment", "===========onCreateView==============");
		View v = inflater.inflate(R.layout.fragment_search, container, false);
		return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v("SearchFragment", "===========onActivityCreated==============");
		activity = getActivity();
		context = getActivity();
		rootView = getView();
		
		// 获取应用中保存的SlidingMenu对象
		slidingMenu = ((XiQu) context.getApplicationContext()).getSlidingMenu();

		initViews();
		listView = (NewsListView) rootView.findViewById(R.id.news_list);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		searchPanel = rootView.findViewById(R.id.news_search_panel);
		searchInput = (EditText) rootView.findViewById(R.id.news_input);
		searchButton = (Button) rootView.findViewById(R.id.search_button);
		prefs = activity.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		results = new ArrayList<HashMap<String, String>>();
		
		// Only load-more is on, which matches the empty onRefresh.
		listView.setLoadMoreEnabled(true);
		listView.setRefreshEnabled(false);
		listView.setListLoadListener(this);
		listView.setOnScrollListener(scrollListener);
		handler = new Handler();
		pageIndex = 0;
		currentPage = 0;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		
		String searchKeyword = prefs.getString("search", null);
		// Without a saved keyword, the input stays empty and the list keeps its layout visibility.
		if (searchKeyword != null) {
			searchInput.setText(searchKeyword);
			boolean exists = CommonUtil.fileExists(context.getFilesDir() + "/" + "search.txt");
			if (exists) {
				JSONObject jsonObject = CommonUtil.readJsonFile("search.txt", context);
				// Parsed into the same list that the adapter is then built on.
				results = parseResults(jsonObject, results);
				listView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.GONE);
			}
		}
		
		// Receives loading's value at this moment, which is false here, not a live link to the
		// field.
		adapter = new NewsListAdapter(context, results, loading, "0");
		listView.setAdapter(adapter);
		searchButton.setOnClickListener(clickListener);
		
	}
	
	

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume to bound the analytics page time.
		MobclickAgent.onPageEnd("SearchFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchFragment");
	}
	
	
	
	
}
