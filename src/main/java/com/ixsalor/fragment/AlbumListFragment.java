/*
 * Shows the top-level list of albums, with a header bar for the left and right sliding menus and
 * the play control. onActivityCreated binds the header through setupHeader, then the list and
 * retry views, and calls loadAlbums, which starts AlbumListLoadTask or shows the retry state when
 * offline. parseAlbums turns the reply into rows holding id, title, picture and page.
 * Pull-to-refresh posts AlbumListRefreshTask after 2 seconds, while load-more is switched off on
 * the list. The scroll position, flags and prefs are package fields shared with the listeners and
 * tasks.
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
import com.ixsalor.adapter.AlbumAdapter;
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

public class AlbumListFragment extends Fragment implements ListLoadListener {
    private FragmentActivity activity;
    private View rootView;
    private View menuButton;
    private TextView titleView;
    private ImageView closeButton;
    private ImageView playButton;
    private View touchView;
    SlidingMenu slidingMenu;
    View retryView;
    ImageView backButton;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    AlbumAdapter adapter;
    NewsListView listView;
    ProgressBar loadingBar;
    SimpleDateFormat dateFormat;
    /**
     * Rows for AlbumAdapter; each is a HashMap with id, title, litpic and page.
     */
    ArrayList albums;
    int page;
    int pageCount;
    Context context;
    /**
     * Saved by AlbumListScrollListener whenever scrolling comes to rest.
     */
    int scrollTop;
    int scrollPosition;
    private Handler handler;
    /**
     * While refreshing is set, onRefresh posts nothing.
     */
    boolean refreshing = false;
    boolean loadingMore = false;
    /**
     * Set by parseAlbums when the "data" array comes back empty.
     */
    boolean noMoreData = false;

    private AbsListView.OnScrollListener scrollListener = new AlbumListScrollListener(this);

    private View.OnClickListener clickListener = new AlbumListClickListener(this);

    public static AlbumListFragment newInstance() {
        return new AlbumListFragment();
    }

    /**
     * Needs rootView, so it runs from onActivityCreated after getView. Clicks go to
     * AlbumListClickListener, and any touch on the title bar switches the sliding menu to
     * LEFT_RIGHT through MenuTouchListener.
     */
    private void setupHeader() {
        this.menuButton = this.rootView.findViewById(R.id.menu);
        this.closeButton = (ImageView) this.rootView.findViewById(R.id.close);
        this.touchView = this.rootView.findViewById(R.id.title_bar);
        this.playButton = (ImageView) this.rootView.findViewById(R.id.play);
        this.titleView = (TextView) this.rootView.findViewById(R.id.title);
        this.titleView.setText(R.string.album);
        this.menuButton.setOnClickListener(this.clickListener);
        this.closeButton.setOnClickListener(this.clickListener);
        this.playButton.setOnClickListener(this.clickListener);
        this.touchView.setOnTouchListener(new MenuTouchListener(this));
        
        // The play icon is animated only while MusicService's shared player exists and is playing.
        VideoView videoView = MusicService.videoView;
        if (videoView == null || !videoView.isPlaying()) {
            this.playButton.setImageResource(R.drawable.play_drawable);
        } else {
        	this.playButton.setImageResource(R.drawable.bofang_bottom);
        	if (this.playButton.getDrawable() instanceof AnimationDrawable) {
        		((AnimationDrawable) this.playButton.getDrawable()).start();
            }
        }
    }

    /**
     * Offline when getNetworkType returns 0: the list hides, backButton and retryView show, and a
     * toast appears if the fragment is attached.
     */
    final void loadAlbums() {
        if (CommonUtil.getNetworkType(this.context) != 0) {
        	new AlbumListLoadTask(this).execute(new Void[0]);
        } else {
            this.listView.setVisibility(View.GONE);
            this.backButton.setVisibility(View.VISIBLE);
            this.retryView.setVisibility(View.VISIBLE);
            this.loadingBar.setVisibility(View.GONE);
            if (isAdded()) {
                Toast.makeText(this.context, getString(R.string.netTip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds one map per "data" element to newAlbums and returns that list. Only an errordoe of 0 is
     * parsed; any other code returns the list as given. An empty data array sets noMoreData. A
     * JSON error stops parsing and is logged, and earlier rows are kept.
     */
    public ArrayList parseAlbums(JSONObject json, ArrayList newAlbums) {
        JSONArray results = new JSONArray();
        try {
            if (json.getInt("errordoe") == 0) {
                results = json.getJSONArray("data");
	            if (results.length() > 0) {
	                for (int i = 0; i < results.length(); i++) {
	                    String id = results.getJSONObject(i).getString("id");
	                    String title = results.getJSONObject(i).getString("title");
	                    String litpic = results.getJSONObject(i).getString("litpic");
	                    HashMap<String, String> album = new HashMap();
	                    album.put("id", id);
	                    album.put("title", title);
	                    // The relative picture path is prefixed with the site root to form a full
	                    // URL.
	                    album.put("litpic", "http://radio.example" + litpic);
	                    album.put("page", "albu");
	                    newAlbums.add(album);
	                }
	            } else {
	                this.noMoreData = true;
	            }
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage().toString());
        }
        return newAlbums;
    }

    /**
     * Ignored while refreshing; otherwise AlbumListRefreshTask runs on this fragment's Handler
     * after 2000 ms.
     */
    public void onRefresh() {
        if (!this.refreshing) {
            this.handler.postDelayed(new AlbumListRefreshTask(this), 2000);
        }
    }

    public void onLoadMore() {
    }

    /**
     * If only the right menu was enabled, the mode is widened to LEFT_RIGHT with full-screen touch
     * before the left menu opens; otherwise the left menu opens in the current mode.
     */
    public void showMenu() {
        if (this.slidingMenu.getMode() == SlidingMenu.RIGHT) {
            this.slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
            this.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }
        this.slidingMenu.showMenu();
    }

    /**
     * Mirror of showMenu: when only the left menu was enabled, the mode is widened before the
     * right menu opens.
     */
    public void showSecondaryMenu() {
        if (this.slidingMenu.getMode() == SlidingMenu.LEFT) {
            this.slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
            this.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }
        this.slidingMenu.showSecondaryMenu();
    }

    /**
     * Order matters here. slidingMenu and rootView must be set before setupHeader, and the list
     * and retry views before loadAlbums, which changes their visibility on the offline path.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.v("AlbumItemFragment","===========onActivityCreated==============");
        this.activity = getActivity();
        this.context = getActivity();
        this.rootView = getView();
        this.slidingMenu = ((XiQu)this.context.getApplicationContext()).getSlidingMenu();
        setupHeader();
        this.listView = (NewsListView) this.rootView.findViewById(R.id.newslist);
        this.backButton = (ImageView) this.rootView.findViewById(R.id.backbutton);
        this.retryView = this.rootView.findViewById(R.id.retryButton);
        this.loadingBar = (ProgressBar) this.rootView.findViewById(R.id.loading);
        this.prefs = this.activity.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.albums = new ArrayList();
        // Load-more is turned off for this list; refresh callbacks still come to this fragment.
        this.listView.setLoadMoreEnabled(false);
        this.listView.setListLoadListener(this);
        this.listView.setOnScrollListener(this.scrollListener);
        this.handler = new Handler();
        this.pageCount = 0;
        this.page = 0;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The retry listeners are attached right after the load starts, within this same call, so
        // they are in place before any tap can reach them.
        loadAlbums();
        this.backButton.setOnClickListener(this.clickListener);
        this.retryView.setOnClickListener(this.clickListener);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("AlbumItemFragment","===========onCreateView==============");
        // Returns the album layout that onActivityCreated later reads through getView.
        return inflater.inflate(R.layout.main_album, container, false);
    }
    
	public void onPause() {
	    super.onPause();
	    // Ends the analytics page timing started in onResume.
	    MobclickAgent.onPageEnd("AlbumListFragment");
	}

	public void onResume() {
	    super.onResume();
	    // Starts analytics page timing for this screen; it is paired with onPageEnd in onPause.
	    MobclickAgent.onPageStart("AlbumListFragment");
	}
}
