/*
 * Shows news categories as swipeable tabs. When the activity is created it wires the title bar and
 * pager, then fills the pager from the local database when offline or starts a NewsLoadTask to
 * fetch categories online. Its package-visible fields (adapter, categories, views, prefs,
 * slidingMenu) are shared state that the click, touch and page listeners and NewsLoadTask read and
 * update directly. The listeners switch the app-wide sliding menu between left, right and both
 * sides, so edge swipes open a menu only on the first or last tab. Every field is set in
 * onActivityCreated, so the listeners assume it has run.
 */
package com.ixsalor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.adapter.NewsPagerAdapter;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.database.DatabaseHelper;
import com.ixsalor.service.MusicService;
import com.ixsalor.view.NewsViewPager;
import com.ixsalor.viewpagerindicator.TabPageIndicator;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

public class NewsFragment extends Fragment
{

    /**
     * Created once in onActivityCreated; later loads swap its item list and notify it rather than
     * replacing the adapter.
     */
    NewsPagerAdapter adapter;
    private android.view.View.OnClickListener clickListener;
    Context context;
    View emptyView;
    ImageView emptyImage;
    /**
     * Starts as the empty list given to the adapter, then is replaced by the database list; the
     * page listeners use its size to find the last tab.
     */
    ArrayList categories;
    SharedPreferences prefs;
    private android.content.SharedPreferences.Editor editor;
    /**
     * Comes from the application object, so mode and sliding changes made here carry over to other
     * screens; onDestroyView turns sliding back on.
     */
    SlidingMenu slidingMenu;
    TabPageIndicator tabIndicator;
    NewsViewPager viewPager;
    private View leftMenuButton;
    private ImageView rightMenuButton;
    private ImageView playButton;
    private View touchArea;
    private TextView titleView;
    private FragmentActivity activity;
    private View rootView;

    public NewsFragment()
    {
        // A single listener serves every title-bar button and both empty-prompt views by switching
        // on the view id.
        clickListener = new NewsFragmentClickListener(this);
    }

    public static NewsFragment newInstance()
    {
        return new NewsFragment();
    }

    private void initViews()
    {
        leftMenuButton = rootView.findViewById(R.id.btn_left);
        rightMenuButton = (ImageView)rootView.findViewById(R.id.btn_right);
        touchArea = rootView.findViewById(R.id.title_bar);
        playButton = (ImageView)rootView.findViewById(R.id.btn_player);
        titleView = (TextView)rootView.findViewById(R.id.txt_title);
        titleView.setText(getResources().getString(R.string.news_title));
        leftMenuButton.setOnClickListener(clickListener);
        rightMenuButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        // Any touch on the title bar widens the sliding menu to both sides.
        touchArea.setOnTouchListener(new NewsTouchListener(this));
        VideoView player = MusicService.videoView;
        // The player icon shows whether the shared MusicService video view is playing at the
        // moment the view is built; nothing here updates it later.
        if(player != null && player.isPlaying())
        {
            playButton.setImageResource(R.drawable.btn_player_animation);
            if(playButton.getDrawable() instanceof AnimationDrawable)
                ((AnimationDrawable)playButton.getDrawable()).start();
        } else
        {
            playButton.setImageResource(R.drawable.title_bar_player);
        }
    }

    private void bindListeners()
    {
        emptyView.setOnClickListener(clickListener);
        emptyImage.setOnClickListener(clickListener);
        // Must run after onActivityCreated has looked up the pager, indicator and prompt views, or
        // these calls hit null fields.
        viewPager.setOnPageClickListener(new NewsMenuClickListener(this));
        tabIndicator.setOnPageChangeListener(new NewsPageChangeListener(this));
    }

    /**
     * A right-only mode is first widened to both sides with full-screen touch so that the left
     * menu can be shown.
     */
    public void showMenu()
    {
        if(slidingMenu.getMode() == SlidingMenu.RIGHT)
        {
            slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }
        slidingMenu.showMenu();
    }

    /**
     * Mirror of showMenu for the right-hand menu: a left-only mode is widened to both sides first.
     */
    public void showSecondaryMenu()
    {
        if(slidingMenu.getMode() == SlidingMenu.LEFT)
        {
            slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }
        slidingMenu.showSecondaryMenu();
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Log.v("NewsFragment", "===========onActivityCreated==============");
        activity = getActivity();
        context = getActivity();
        rootView = getView();
        slidingMenu = ((XiQu)context.getApplicationContext()).getSlidingMenu();
        initViews();
        viewPager = (NewsViewPager)rootView.findViewById(R.id.pager);
        tabIndicator = (TabPageIndicator)rootView.findViewById(R.id.indicator);
        emptyImage = (ImageView)rootView.findViewById(R.id.imageview_prompt);
        emptyView = rootView.findViewById(R.id.layout_prompt);
        prefs = activity.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
        editor = prefs.edit();
        categories = new ArrayList();
        // The database helper is a static shared across the app and is created here only if no
        // other screen has made it yet.
        if(XiQu.dbHelper == null)
            XiQu.dbHelper = new DatabaseHelper(context);
        adapter = new NewsPagerAdapter(getChildFragmentManager(), context, categories, "news");
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        bindListeners();
        // Any network type other than 0 starts an online NewsLoadTask instead, whose result is
        // also read back through the database.
        if(CommonUtil.getNetworkType(context) == 0)
        {
            // Offline: show the cached categories
            categories = XiQu.dbHelper.getNewsCategories();
            // A null or empty cache hides the pager and shows the prompt; tapping the prompt
            // reruns this same check in NewsFragmentClickListener.
            if(categories != null && categories.size() > 0)
            {
                emptyView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                adapter.setItems(categories);
                adapter.setType("news");
                adapter.notifyDataSetChanged();
                tabIndicator.notifyDataSetChanged();
            } else
            {
                emptyView.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                // Checked because getString needs the fragment attached to its activity.
                if(isAdded())
                    Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } else
        {
            new NewsLoadTask(this).execute(new Void[0]);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("NewsFragment");
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // 中间标签关掉了菜单滑动，离开本页时还给下一页
        slidingMenu.setSlidingEnabled(true);
    }

    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("NewsFragment");
    }
}
