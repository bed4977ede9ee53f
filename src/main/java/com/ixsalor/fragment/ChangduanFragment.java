/*
 * Shows category tabs in a view pager with a tab indicator. The categories come from an
 * IndexLoadTask when online and not yet loaded this session, and from the database otherwise.
 * First-use hints guide the user to open each side menu once, tracked by two preference flags.
 * Helper listener classes read the package-visible fields, and the page-change and pager-click
 * listeners switch the sliding menu's mode by tab position.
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
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.adapter.NewsPagerAdapter;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.database.DatabaseHelper;
import com.ixsalor.service.MusicService;
import com.ixsalor.view.CustomTouchView;
import com.ixsalor.view.NewsViewPager;
import com.ixsalor.viewpagerindicator.TabPageIndicator;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

public class ChangduanFragment extends Fragment {

	private View rootView;
	TabPageIndicator tabIndicator;
	NewsPagerAdapter pagerAdapter;
	NewsViewPager viewPager;
	SlidingMenu slidingMenu;
	FragmentActivity activity;
	Context context;
	/**
	 * Category list for the pager; the page listeners treat size minus one as the last tab, so it
	 * must match the pager's items.
	 */
	ArrayList channels;
	ImageView emptyImage;
	View emptyView;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private View leftMenuButton;
	private ImageView rightMenuButton;
	private ImageView playButton;
	private View touchOverlay;
	private TextView titleView;
	ImageView leftHintImage, rightHintImage;
	private boolean leftShown, rightShown;
	/**
	 * Set once the right hint's pulse has started, so a second left-menu tap does not restart it.
	 */
	boolean rightHintAnimated = false;
	View dividerView;
	/**
	 * Stays touch-disabled until both side menus have been opened at least once.
	 */
	CustomTouchView touchView;
	View pagerHintView;

	public static ChangduanFragment newInstance(){
		ChangduanFragment changduanFragment = new ChangduanFragment();
		return changduanFragment;
	}

	private void initViews(){
		leftMenuButton = rootView.findViewById(R.id.title_menu_button);
		rightMenuButton = (ImageView) rootView.findViewById(R.id.commentBlock);
		touchOverlay = rootView.findViewById(R.id.touchOverlay);
		playButton = (ImageView)rootView.findViewById(R.id.playBlock);
		titleView = (TextView)rootView.findViewById(R.id.fragmentTitle);
		titleView.setText(R.string.changduan);
		leftMenuButton.setOnClickListener(clickListener);
		rightMenuButton.setOnClickListener(clickListener);
		playButton.setOnClickListener(clickListener);
		touchOverlay.setOnTouchListener(new ChangduanTouchListener(this));
		VideoView videoView = MusicService.videoView;
		if(videoView != null && videoView.isPlaying()){
			playButton.setImageResource(R.drawable.video_play);
    		if (playButton.getDrawable() instanceof AnimationDrawable) {
    			((AnimationDrawable) playButton.getDrawable()).start();
    		}
		}else{
			playButton.setImageResource(R.drawable.bg_play);
		}
	}

	/**
	 * The pager click and page-change listeners together keep the sliding menu's mode in step with
	 * the current tab.
	 */
	private void bindListeners(){
		emptyView.setOnClickListener(clickListener);
		emptyImage.setOnClickListener(clickListener);
		viewPager.setOnPageClickListener(new ChangduanPagerClickListener(this));
		tabIndicator.setOnPageChangeListener(new ChangduanPageChangeListener(this));
	}

	/**
	 * Created at construction time; it reads the fragment's fields only when a click happens.
	 */
	private View.OnClickListener clickListener = new ChangduanClickListener(this);

	/**
	 * A menu limited to the right side is widened to both sides with full-screen touch before the
	 * left menu opens.
	 */
	public void showMenu() {
		if(slidingMenu.getMode() == SlidingMenu.RIGHT){
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
		slidingMenu.showMenu();
	}
	
	/**
	 * Mirror of showMenu for the right menu.
	 */
	public void showSecondaryMenu() {
		if(slidingMenu.getMode() == SlidingMenu.LEFT){
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
		slidingMenu.showSecondaryMenu();
	}

	/**
	 * The views, prefs and database helper must all be set before the listeners and load logic use
	 * them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v("ChangduanFragment", "===========onActivityCreated==============");
		activity = getActivity();
		context = getActivity();
		rootView = getView();
		XiQu app = (XiQu) context.getApplicationContext();
		slidingMenu = app.getSlidingMenu();
		initViews();
		viewPager = (NewsViewPager) rootView.findViewById(R.id.changduan_viewPager);
		tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.changduan_tabhost);
		emptyImage = (ImageView) rootView.findViewById(R.id.emptyImage);
		emptyView = rootView.findViewById(R.id.emptyView);
		leftHintImage = (ImageView) rootView.findViewById(R.id.leftHintImage);
		rightHintImage = (ImageView) rootView.findViewById(R.id.rightHintImage);
		dividerView = rootView.findViewById(R.id.dividerView);
		touchView = (CustomTouchView) rootView.findViewById(R.id.touchView);
		pagerHintView = rootView.findViewById(R.id.pagerHintView);
		prefs = activity.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		channels = new ArrayList();
		// The shared database helper is created on demand, so the getChangduanCategories call
		// below has a helper to use.
		if (XiQu.dbHelper == null) {
			XiQu.dbHelper = new DatabaseHelper(context);
		}
		// The adapter starts with an empty list so the pager and indicator can be attached now;
		// setItems fills it later.
		pagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), context, channels, "duan");
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		bindListeners();
		
		channels = XiQu.dbHelper.getChangduanCategories();
		// With a network and categories not yet loaded this session, the load task runs; otherwise
		// the database rows are shown, or the placeholder with a toast if there are none.
		if(CommonUtil.getNetworkType(context) != 0 && ! app.channelsLoaded){
			new IndexLoadTask(this).execute();
		}else{
			if(channels != null && channels.size() > 0){
				emptyView.setVisibility(View.GONE);
				emptyImage.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				pagerAdapter.setItems(channels);
				pagerAdapter.setType("duan");
				pagerAdapter.notifyDataSetChanged();
				tabIndicator.notifyDataSetChanged();
			}else{
				emptyView.setVisibility(View.VISIBLE);
				emptyImage.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.GONE);
	        	if(isAdded()){
	        		Toast.makeText(context, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
	        	}
			}
		}
		
		// Menu hints stay until both side menus have been opened once
		leftShown = prefs.getBoolean("hasShowLeft", false);
		rightShown = prefs.getBoolean("hasShowRight", false);
		// Until both flags are set, the divider stays visible and the touch view stays disabled.
		if(leftShown && rightShown){
			dividerView.setVisibility(View.GONE);
			touchView.setTouchEnabled(true);
		}else{
			dividerView.setVisibility(View.VISIBLE);
			touchView.setTouchEnabled(false);
		}
		
		// The left hint comes first; the right hint appears only after the left menu has been
		// opened and the right one has not.
		if ( ! leftShown){
			leftHintImage.setVisibility(View.VISIBLE);
		}else{
			leftHintImage.setVisibility(View.GONE);
		}
		if(leftShown && ! rightShown){
			rightHintImage.setVisibility(View.VISIBLE);
		}else{
			rightHintImage.setVisibility(View.GONE);
		}
		leftHintImage.setOnClickListener(clickListener);
		rightHintImage.setOnClickListener(clickListener);
		// The same pulse as the right hint, started on the left hint here.
		ScaleAnimation	animation = new ScaleAnimation(1.2f, 0.8f, 1.2f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(100);
		leftHintImage.startAnimation(animation);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_changduan, container, false ); 
		return v;
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    // Pairs with onPageStart in onResume, so analytics times only the periods when this screen
	    // is visible.
	    MobclickAgent.onPageEnd("ChangduanFragment");
	}

	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    // 中间标签关掉了菜单滑动，离开本页时还给下一页
	    slidingMenu.setSlidingEnabled(true);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("ChangduanFragment");
	}
}
