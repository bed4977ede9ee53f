/*
 * Shows the about screen: a transparent, scrollbar-free web page fetched from the server, under a
 * title bar with back and play-state buttons, plus a download button and progress bar.
 * onActivityCreated does all the wiring once the view from onCreateView exists, and it locks the
 * application-wide sliding menu against swipes. Clicks go to small listener classes that read this
 * fragment's package-visible fields. A service connection, a progress callback and a handler are
 * created with each instance for the download flow. onDestroy unbinds when bound, and it stops the
 * download service only once the binder reports the download finished.
 */
package com.ixsalor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.service.DownloadBinder;
import com.ixsalor.service.DownloadService;
import com.ixsalor.service.MusicService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.widget.VideoView;

public class AboutFragment extends Fragment {
	private View rootView;
	FragmentActivity activity;
	private ImageView backButton,playButton;
	private TextView titleText;
	private WebView webView;
	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Sliding menu shared through the application object; kept in a field so listeners can change
	 * its touch mode again.
	 */
	SlidingMenu slidingMenu;
	Context context;

	ProgressBar progressBar;
	Button button;
	/**
	 * Download service binder; it is not assigned in this class, and onDestroy checks it for null
	 * before asking whether the download finished.
	 */
	DownloadBinder downloader;

	private XiQu app;

	public static AboutFragment newInstance() {
		AboutFragment fragment = new AboutFragment();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		context = getActivity();
		// getView returns the layout inflated in onCreateView, so every findViewById below depends
		// on that having run first.
		rootView = getView();

		app = (XiQu) context.getApplicationContext();
		slidingMenu = app.getSlidingMenu();
		// Stops the side menu from opening by swiping over the content while this screen is shown.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		backButton = (ImageView) rootView.findViewById(R.id.back_button);
		playButton = (ImageView) rootView.findViewById(R.id.play_button);
		titleText = (TextView) rootView.findViewById(R.id.title_text);
		webView = (WebView) rootView.findViewById(R.id.about_browser);

		progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		button = (Button) rootView.findViewById(R.id.downloadBtn);

		titleText.setText(getResources().getString(R.string.aboutxq_title));

		prefs = context.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setHorizontalScrollBarEnabled(false); 
		webView.setVerticalScrollBarEnabled(false); 
		

		// The music service's static video view picks the title icon: the animated running
		// drawable while it plays, the plain button otherwise; the animation starts only if the
		// loaded drawable really is an AnimationDrawable.
		VideoView videoView = MusicService.videoView;
		if(videoView!=null && videoView.isPlaying()){
			playButton.setImageResource(R.drawable.running_music);
			if (playButton.getDrawable() instanceof AnimationDrawable) {
				((AnimationDrawable) playButton.getDrawable()).start();
			}
		}else{
			playButton.setImageResource(R.drawable.title_btn_music);
		}		

		backButton.setOnClickListener(new DownloadMenuClickListener(this));
		playButton.setOnClickListener(new DownloadPlayClickListener(this));
		
		// A network type of 0 is treated as offline, so the page loads only for nonzero types.
		if(CommonUtil.getNetworkType(context)!=0){
			webView.loadUrl("http://radio.example/api/index.php?intro=0");
		}else if(isAdded()){
			Toast.makeText(context, getString(R.string.no_network),Toast.LENGTH_SHORT).show();
		}
		
		button.setOnClickListener(new DownloadStartClickListener(this));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_about, container, false);
		return view;

	}

	/**
	 * Built once per fragment so the same connection object is used for binding and later
	 * unbinding.
	 */
	ServiceConnection serviceConnection = new DownloadServiceConnection(this);
	boolean serviceBound;
	DownloadProgressListener callback = new DownloadProgressCallback(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unbindService throws for a connection that is not bound, so the call is guarded by the
		// flag.
		if (serviceBound) {
			System.out.println(" onDestroy   unbindservice");
			activity.unbindService(serviceConnection);
		}
		// The service is stopped only after a finished download; an unfinished one keeps the
		// service running after this fragment is gone.
		if (downloader!=null && downloader.isDownloadFinished()) {
			System.out.println(" onDestroy  stopservice");
			Intent intent = new Intent(activity, DownloadService.class); // 创建intent
			activity.stopService(intent);// 销毁Service
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics page end, paired with the page start in onResume, so the time on this screen
		// is counted.
		MobclickAgent.onPageEnd("AboutFragment"); 
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AboutFragment"); 
	}

	Handler handler = new DownloadHandler(this);

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println(" notification  onStop");
	}

}
