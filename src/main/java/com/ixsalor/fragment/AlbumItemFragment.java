/*
 * Shows one album's item list, chosen by the "typeId" argument, in a NewsListView with
 * pull-to-refresh and load-more. onCreateView reads the argument and inflates the layout.
 * onActivityCreated looks up the views, wires the click and scroll listeners, and calls
 * loadAlbums, which either starts AlbumLoadTask or shows the retry views when there is no network.
 * The task calls parseAlbums to turn the JSON reply into HashMap rows, and it reads and updates
 * the shared fields page, refreshing, loadingMore, noMoreData, albums and the saved scroll
 * position. Refresh and load-more requests are posted through a Handler with a 2-second delay.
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

public class AlbumItemFragment extends Fragment implements ListLoadListener {
    /**
     * Album id from the arguments; it keys the cache file name, the refresh-time preference keys
     * and the request's aid parameter in AlbumLoadTask.
     */
    String typeId;
    private View rootView;
    FragmentActivity activity;
    ProgressBar loadingBar;
    ImageView retryImage;
    View retryView;
    private TextView titleView;
    private ImageView menuButton;
    private ImageView playButton;
    NewsListView listView;
    NewsListAdapter adapter;
    SlidingMenu slidingMenu;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    SimpleDateFormat dateFormat;
    /**
     * Rows shown by the adapter; each one is a HashMap of string fields built by parseAlbums.
     */
    ArrayList albums;
    /**
     * Page index sent with the request. At 0, AlbumLoadTask caches the reply and clears albums
     * before adding rows; other pages append.
     */
    int page;
    /**
     * scrollTop and scrollPosition are saved by AlbumItemScrollListener when scrolling stops, and
     * AlbumLoadTask uses them to restore the position after a load-more.
     */
    int scrollTop;
    int scrollPosition;
    Context context;
    private Handler handler;
    /**
     * While a flag is set, the matching onRefresh or onLoadMore posts nothing; AlbumLoadTask
     * resets both to false after each load.
     */
    boolean refreshing = false;
    boolean loadingMore = false;
    /**
     * Set by parseAlbums when a list reply has no rows; AlbumLoadTask then shows the no-more toast
     * instead of updating the list.
     */
    boolean noMoreData = false;

    private View.OnClickListener clickListener = new AlbumItemClickListener(this);

    private AbsListView.OnScrollListener scrollListener = new AlbumItemScrollListener(this);

    /**
     * Stores the album id in the argument bundle, which the framework keeps across fragment
     * re-creation; onCreateView reads it back into typeId.
     */
    public static AlbumItemFragment newInstance(String type) {
        AlbumItemFragment fragment = new AlbumItemFragment();
        Bundle args = new Bundle();
        args.putString("typeId", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A getNetworkType result of 0 is treated as no connection: the list hides, the retry views
     * show and a toast appears. The views and context must already be bound by onActivityCreated.
     */
    final void loadAlbums() {
        if (CommonUtil.getNetworkType(this.context) != 0) {
            new AlbumLoadTask(this).execute(new Void[0]);
        } else {
            this.listView.setVisibility(View.GONE);
            this.retryView.setVisibility(View.VISIBLE);
            this.retryImage.setVisibility(View.VISIBLE);
            this.loadingBar.setVisibility(View.GONE);
            // getString needs an attached fragment, so the toast is skipped when detached.
            if (isAdded()) {
                Toast.makeText(this.context, getString(R.string.netTip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Appends one map per element of the reply's "data" array to newAlbums and returns that same
     * list. A nonzero "errordoe" returns the list unchanged. An empty array with action "list"
     * sets noMoreData. Any JSON error is logged, and the rows added before it are kept.
     */
    public ArrayList parseAlbums(String action, JSONObject json, ArrayList newAlbums) {
        JSONArray results = new JSONArray();
        try {
        	if(json.getInt("errordoe") == 0){
        		results = json.getJSONArray("data");
        	}else{
        		return newAlbums;
        	}
        	if (results.length() <= 0) {
                if (action.equals("list")) {
                    this.noMoreData = true;
                }
            } else {
                // Each row gets the server fields plus fixed keys: page "albu", nid "1", the
                // current typeId, and a playId made of "albu" plus the id; for example, id 42
                // gives "albu42".
                for (int i = 0; i < results.length(); i++) {
                    String id = results.getJSONObject(i).getString("id");
                    String title = results.getJSONObject(i).getString("title");
                    String litpic = results.getJSONObject(i).getString("litpic");
                    String writer = results.getJSONObject(i).getString("writer");
                    String senddate = results.getJSONObject(i).getString("senddate");
                    String myradio = results.getJSONObject(i).getString("myradio");
                    String source = results.getJSONObject(i).getString("source");
                    String click = results.getJSONObject(i).getString("click");
                    HashMap<String, String> item = new HashMap();
                    item.put("id", id);
                    item.put("title", title);
                    // The server sends relative image and audio paths, so the site root is
                    // prefixed to both to form full URLs.
                    item.put("litpic", "http://radio.example" + litpic);
                    item.put("writer", writer);
                    item.put("source", source);
                    item.put("click", click);
                    // senddate is passed through CommonUtil.formatTimestampSeconds, so the row
                    // holds display text rather than the raw value.
                    item.put("senddate", CommonUtil.formatTimestampSeconds(senddate));
                    item.put("myradio", "http://radio.example" + myradio);
                    item.put("page", "albu");
                    item.put("nid", "1");
                    item.put("typeid", typeId + "");
                    item.put("playId", "albu" + id);
                    newAlbums.add(item);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage().toString());
        }
        return newAlbums;
    }

    /**
     * Called by NewsListView through ListLoadListener. Ignored while refreshing; otherwise
     * AlbumItemRefreshTask runs on this fragment's Handler after 2000 ms.
     */
    public void onRefresh() {
        if (!this.refreshing) {
            this.handler.postDelayed(new AlbumItemRefreshTask(this), 2000);
        }
    }

    /**
     * Same pattern for load-more: skipped while loadingMore is set, otherwise
     * AlbumItemLoadMoreTask is posted with a 2000 ms delay.
     */
    public void onLoadMore() {
        if (!this.loadingMore) {
            this.handler.postDelayed(new AlbumItemLoadMoreTask(this), 2000);
        }
    }

    /**
     * Does all setup and the first load. The views come from getView, so this must run after
     * onCreateView has returned the layout.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
        this.context = getActivity();
        this.rootView = getView();
        this.slidingMenu = ((XiQu)this.context.getApplicationContext()).getSlidingMenu();
        this.listView = (NewsListView) this.rootView.findViewById(R.id.newslist);
        this.loadingBar = (ProgressBar) this.rootView.findViewById(R.id.loading);
        this.retryImage = (ImageView) this.rootView.findViewById(R.id.backbutton);
        this.retryView = this.rootView.findViewById(R.id.retryButton);
        this.menuButton = (ImageView) this.rootView.findViewById(R.id.menu);
        this.playButton = (ImageView) this.rootView.findViewById(R.id.play);
        this.titleView = (TextView) this.rootView.findViewById(R.id.title);
        this.titleView.setText(getResources().getString(R.string.album));
        
        // The play icon mirrors MusicService's shared player: a static icon when there is none or
        // it is stopped, otherwise an animated icon that is started here.
        VideoView videoView = MusicService.videoView;
        if (videoView == null || !videoView.isPlaying()) {
            this.playButton.setImageResource(R.drawable.play_drawable);
        } else {
        	this.playButton.setImageResource(R.drawable.bofang_bottom);
        	// Only an AnimationDrawable can be started; any other drawable is left as set.
        	if (this.playButton.getDrawable() instanceof AnimationDrawable) {
        		((AnimationDrawable) this.playButton.getDrawable()).start();
            }
        }
        
        // The prefs and editor are shared with AlbumLoadTask and the click listener for the
        // playing id and refresh times.
        this.prefs = this.activity.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.albums = new ArrayList();
        this.page = 0;
        // Load-more stays on for this list, and this fragment receives both the refresh and the
        // load-more callbacks.
        this.listView.setLoadMoreEnabled(true);
        this.listView.setListLoadListener(this);
        this.listView.setOnScrollListener(this.scrollListener);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.handler = new Handler();
        // Rows get no item click handler on this screen.
        this.listView.setOnItemClickListener(null);
        this.retryView.setOnClickListener(this.clickListener);
        this.retryImage.setOnClickListener(this.clickListener);
        this.menuButton.setOnClickListener(this.clickListener);
        this.playButton.setOnClickListener(this.clickListener);
        // The first load runs with page 0 and both flags false, so a fresh cache file may be used
        // instead of the network.
        loadAlbums();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// typeId must be set here, before onActivityCreated starts the load that reads it.
    	typeId = getArguments().getString("typeId");
    	Log.v("changduanFragment"+typeId,"===========onCreateView==============");
        return inflater.inflate(R.layout.main_news, container, false);
    }
    
	public void onPause() {
	    super.onPause();
	    // Ends the analytics page timing started in onResume.
	    MobclickAgent.onPageEnd("AlbumItemFragment");
	}

	public void onResume() {
	    super.onResume();
	    // Starts analytics page timing for this screen; it is paired with onPageEnd in onPause.
	    MobclickAgent.onPageStart("AlbumItemFragment");
	}
}
