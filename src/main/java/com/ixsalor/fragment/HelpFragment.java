/*
 * Shows the static help page under a title bar whose back button returns to the previous screen
 * and whose play button opens the now-playing view. onActivityCreated runs after onCreateView has
 * inflated the layout. It locks the shared sliding menu, sets the title, opens the shared
 * preferences and picks the play icon from the music service's playback state. Clicks go to
 * HelpBackListener and HelpPlayListener, which read this fragment's prefs, context and slidingMenu
 * fields. Analytics page timing runs between onResume and onPause.
 */
package com.ixsalor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.service.MusicService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.widget.VideoView;

public class HelpFragment extends Fragment {
	private View rootView;
	private FragmentActivity activity;
	private ImageView backButton,playButton;
	private TextView titleText;
	/**
	 * Package-visible so HelpPlayListener can read "isPlayingId" from it.
	 */
	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Kept so HelpBackListener can restore full-screen swiping on the way out.
	 */
	SlidingMenu slidingMenu;
	Context context;
		
	public static HelpFragment newInstance() {
		HelpFragment fragment = new HelpFragment();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		context = getActivity();
		rootView = getView();	

		XiQu app = (XiQu) context.getApplicationContext();
		slidingMenu = app.getSlidingMenu();		
		// Swipe-to-open is disabled while help is visible; HelpBackListener restores
		// TOUCHMODE_FULLSCREEN.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		
		backButton = (ImageView) rootView.findViewById(R.id.back_button);
		playButton = (ImageView) rootView.findViewById(R.id.play_button);
		titleText = (TextView) rootView.findViewById(R.id.title_text);
		titleText.setText(getResources().getString(R.string.help_title));

		prefs = context.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// The animated icon is used only when a video view exists and reports playing, and the
		// animation starts only if that drawable is an AnimationDrawable.
		VideoView videoView = MusicService.videoView;
		if(videoView!=null && videoView.isPlaying()){
			playButton.setImageResource(R.drawable.running_music);
			if (playButton.getDrawable() instanceof AnimationDrawable) {
				((AnimationDrawable) playButton.getDrawable()).start();
			}
		}else{
			playButton.setImageResource(R.drawable.title_btn_music);
		}	
		
		backButton.setOnClickListener(new HelpBackListener(this));
		playButton.setOnClickListener(new HelpPlayListener(this));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_help, container, false);
		return view;

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics page end, paired with the page start in onResume.
		MobclickAgent.onPageEnd("HelpFragment"); 
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HelpFragment"); 
	}

}
