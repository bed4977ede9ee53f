/*
 * Shows the feedback form, with a message field, a contact field, a footer holding the signed-in
 * account name and a submit button, under a title bar with back and play-state buttons.
 * onActivityCreated locks the sliding menu, binds the views, and reads the login flag and account
 * name from shared preferences. It then hands clicks to FeedbackBackListener, FeedbackPlayListener
 * and FeedbackSubmitListener. Those listeners, and FeedbackSubmitTask after them, read this
 * fragment's package-visible fields (context, prefs, messageInput, contactInput, loggedIn)
 * directly, so these must be set here before any click arrives.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.service.MusicService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.widget.VideoView;

public class FeedbackFragment extends Fragment {
	private View rootView;
	private FragmentActivity activity;
	private ImageView backButton,playButton;
	private TextView titleText;
		
	Context context;
	SlidingMenu slidingMenu;
	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
		
	private Button submitButton;
	/**
	 * Package-visible: the submit listener and task read its text, and the back listener uses its
	 * window token to hide the keyboard.
	 */
	EditText messageInput;
	EditText contactInput;
	private TextView accountText;
	
	/**
	 * Read once from "isLogin" in onActivityCreated; the submit listener checks this copy, not the
	 * preferences.
	 */
	boolean loggedIn;
	
	public static FeedbackFragment newInstance() {
		FeedbackFragment fragment = new FeedbackFragment();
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
		// Swipe-to-open stays disabled while the form is open; FeedbackBackListener sets it back
		// to full-screen.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		
		backButton = (ImageView) rootView.findViewById(R.id.back_button);
		playButton = (ImageView) rootView.findViewById(R.id.play_button);
		titleText = (TextView) rootView.findViewById(R.id.title_text);
		messageInput = (EditText) rootView.findViewById(R.id.edittext_field_name);
		contactInput = (EditText) rootView.findViewById(R.id.edittext_field_content);
		accountText = (TextView) rootView.findViewById(R.id.footer_text);
		submitButton = (Button) rootView.findViewById(R.id.submit_feedback_button);
		
		titleText.setText(getResources().getString(R.string.feedback_title));
		prefs = context.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	
		// Picks the title icon from the music service's video view: the animated drawable while
		// playing, the static button otherwise.
		VideoView videoView = MusicService.videoView;
		if(videoView!=null && videoView.isPlaying()){
			playButton.setImageResource(R.drawable.running_music);
			if (playButton.getDrawable() instanceof AnimationDrawable) {
				((AnimationDrawable) playButton.getDrawable()).start();
			}
		}else{
			playButton.setImageResource(R.drawable.title_btn_music);
		}	
						
		backButton.setOnClickListener(new FeedbackBackListener(this));	
		playButton.setOnClickListener(new FeedbackPlayListener(this));
		
		loggedIn = prefs.getBoolean("isLogin", false);
		// The footer keeps its layout text unless the stored login flag is true.
		if(loggedIn){
			String accountName = prefs.getString("accountName", "");
			accountText.setText(accountName);
		}
				
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_feedback, container, false);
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
		// Analytics page end for this screen, paired with the start in onResume.
		MobclickAgent.onPageEnd( "FeedbackFragment"); 
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FeedbackFragment"); 
	}
	
}
