/*
 * Fragment showing one category's list with pull-to-refresh and load-more, filled by
 * ChangduanContentLoadTask. onCreateView reads the category argument. onActivityCreated finds the
 * views, preferences and listeners and starts the first load. The list's onRefresh and onLoadMore
 * post delayed runnables that set page and the flags before calling loadData. The package-private
 * fields are shared state that the task and the helper listener classes read and write directly;
 * parseList is called from the task's worker thread.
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
import com.ixsalor.adapter.ChangduanListAdapter;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.view.ListLoadListener;
import com.ixsalor.view.NewsListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangduanItemFragment extends Fragment implements ListLoadListener {

    NewsListView listView;
    FragmentActivity activity;
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Category id from the arguments; it is used in request parameters, cache file names and
     * preference keys.
     */
    String category;
    View loadingView;
    ProgressBar progressBar;
    ImageView retryView;
    /**
     * Every row shown, across all loaded pages; each new adapter is built over this list.
     */
    ArrayList dataList;
    ArrayList topList;
    ChangduanListAdapter adapter;
    /**
     * Set by the refresh runnable and cleared when the load ends; while it is true, new pulls are
     * ignored.
     */
    boolean refreshing = false;
    /**
     * Set by the load-more runnable and cleared when the load ends; it also skips the top request
     * and triggers the scroll restore.
     */
    boolean loadingMore = false;
    /**
     * Set by parseList when a list page has no data; only ChangduanRefreshTask sets it back to
     * false.
     */
    boolean noMoreData = false;
    /**
     * First visible position and its top offset, saved when scrolling stops and applied after
     * load-more rebuilds the adapter.
     */
    int savedPosition, savedOffset;
    SimpleDateFormat dateFormat;
    /**
     * Zero-based page sent to the server; only page 0 is written to cache.
     */
    int page;
    private Handler handler;

    private View rootView;

    private View.OnClickListener clickListener = new ChangduanRetryListener(this);  // click listener instance
    private AbsListView.OnScrollListener scrollListener = new ChangduanScrollListener(this);

    /**
     * The category goes into the arguments Bundle, which Android keeps when it recreates the
     * fragment; onCreateView reads it back.
     */
    public static ChangduanItemFragment newInstance(String catId) {
        ChangduanItemFragment fragment = new ChangduanItemFragment();
        Bundle args = new Bundle();
        args.putString("category", catId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the task only when a network is reported. Offline, it shows the retry state and a
     * toast, starts nothing, and leaves page and the flags as they are.
     */
    final void loadData() {
        int networkType = CommonUtil.getNetworkType(this.context);

        if (networkType != 0) {
            new ChangduanContentLoadTask(this).execute();
        } else {
            this.listView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.VISIBLE);
            this.retryView.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);

            if (this.isAdded()) {
                Toast.makeText(this.context, this.getString(R.string.internet_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Appends one HashMap per element of the data array to list and returns that same list. Type
     * "list" also reads playsoperas and myradio, and marks rows with nid 1, this category and a
     * duan-prefixed playId. Any other type gives nid 0, typeid 6 and a news-prefixed playId. A
     * JSON error, such as a missing key, stops at that element, keeps the rows already added and
     * is only logged.
     */
    public ArrayList parseList(String type, JSONObject result, ArrayList list) {
        String id, title, senddate, litpic, writer, click, source, playsoperas, myradio;
        HashMap<String, String> listItem;
        JSONArray data = new JSONArray();

        try {
            int errorcode = result.getInt("errordoe");

            if (errorcode == 0) {

                data = result.getJSONArray("data");

                if (data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        id = data.getJSONObject(i).getString("id");
                        title = data.getJSONObject(i).getString("title");
                        litpic = data.getJSONObject(i).getString("litpic");
                        writer = data.getJSONObject(i).getString("writer");
                        senddate = data.getJSONObject(i).getString("senddate");
                        source = data.getJSONObject(i).getString("source");
                        playsoperas = "";
                        click = data.getJSONObject(i).getString("click");
                        myradio = "";

                        if (type.equals("list")) {
                            playsoperas = data.getJSONObject(i).getString("playsoperas");
                            myradio = "http://radio.example" + data.getJSONObject(i).getString("myradio");
                        }

                        listItem = new HashMap<String, String>();
                        listItem.put("id", id);
                        listItem.put("title", title);
                        // litpic and myradio come back as paths, and the server host is prepended
                        // to make full URLs.
                        listItem.put("litpic", "http://radio.example" + litpic);
                        listItem.put("writer", writer);
                        listItem.put("source", source);
                        listItem.put("playsoperas", playsoperas);
                        listItem.put("click", click);
                        listItem.put("senddate", CommonUtil.formatTimestampSeconds(senddate));
                        listItem.put("myradio", myradio);
                        listItem.put("page", "duan");

                        if (type.equals("list")) {
                            listItem.put("nid", "1");
                            listItem.put("typeid", this.category+"");
                            listItem.put("playId", "duan" + id);
                        } else {
                            listItem.put("nid", "0");
                            listItem.put("typeid", "6");
                            listItem.put("playId", "news" + id);
                        }

                        list.add(listItem);
                    }
                } else {
                    // An empty top list never sets noMoreData; only the paged list does.
                    if (type.equals("list")) {
                        this.noMoreData = true;
                    }
                }
            }

        } catch (java.lang.Exception e) {
            Log.e("Exception", e.getMessage().toString());
        }

        return list;
    }

    @Override
    public void onRefresh() {
        // Posts ChangduanRefreshTask after 2000 ms. Pulls are ignored once that runnable has set
        // refreshing, until the load ends.
        if (!refreshing) {
            handler.postDelayed(new ChangduanRefreshTask(this), 2000);
        }
    }

    @Override
    public void onLoadMore() {
        // Posts ChangduanLoadMoreTask after 2000 ms. Calls are ignored once loadingMore is set,
        // until the load ends.
        if (!loadingMore) {
            handler.postDelayed(new ChangduanLoadMoreTask(this), 2000);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.activity = this.getActivity();
        this.context = this.getActivity();
        this.rootView = this.getView();

        this.listView = (NewsListView) this.rootView.findViewById(R.id.changduanListView);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.loadingProgress);
        this.retryView = (ImageView) rootView.findViewById(R.id.retryImage);
        this.loadingView = rootView.findViewById(R.id.loadingView);

        // This preferences file also holds the per-category refresh times that the task writes.
        this.prefs = activity.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
        this.prefsEditor = prefs.edit();

        dataList = new ArrayList();
        topList = new ArrayList();

        // The task turns off both gestures during each load and turns them back on when it ends.
        listView.setLoadMoreEnabled(true);
        listView.setListLoadListener(this);
        listView.setOnScrollListener(scrollListener);
        // Minute-precision format for the last-refresh label that the task stores.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // Each new view starts at page 0, so its first load can be served from cache.
        this.page = 0;
        this.handler = new Handler();
        this.listView.setOnItemClickListener(null);
        loadingView.setOnClickListener(clickListener);
        retryView.setOnClickListener(clickListener);

        // Called last, because the task's onPreExecute touches the views and listeners set above.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here, before onActivityCreated starts the load that needs it.
        this.category = getArguments().getString("category");
        Log.v("changduanFragment"+this.category,"===========onCreateView==============");
        return inflater.inflate(R.layout.fragment_changduan_list, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page tracking, paired with onPageStart in onResume.
        MobclickAgent.onPageEnd("ChangduanItem");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChangduanItem");
    }
}
