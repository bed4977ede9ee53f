/*
 * Shows a recommendation screen with a fixed link, written into a text view and kept in the link
 * field for the link button's listener. On activity creation it stops the shared sliding menu from
 * opening by swipe and shows the play icon as animated or still, depending on the MusicService
 * video view. It also opens the "com.ixsalor" preferences, from which the play listener reads
 * isPlayingId. The menu, play and link buttons each get a listener class that receives this
 * fragment. The menu listener pops the screen and restores full-screen swipes, and onResume and
 * onPause bracket the SettingRecommend analytics page.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.service.MusicService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.widget.VideoView;

public class RecommendFragment extends Fragment {
	
    private View rootView;
    private FragmentActivity activity;
    Context context;
    private ImageView menuButton;
    private TextView titleView;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Read by RecommendPlayClickListener on click; onActivityCreated assigns it before any
     * listener is registered.
     */
    SharedPreferences prefs;
    /**
     * Shared instance from the XiQu application object, so changing its touch mode affects every
     * screen, not just this one.
     */
    SlidingMenu slidingMenu;
    private Button linkButton;
    private TextView urlView;
    /**
     * Null until onActivityCreated stores the constant below.
     */
    String link;    
    private ImageView playingIcon;
    
    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// attachToRoot is false because the fragment manager adds the view to container itself.
    	return inflater.inflate(R.layout.setting_recommend_fragment, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    	this.activity = getActivity();
        context = getActivity();
        rootView = getView();
        this.slidingMenu = ((XiQu) context.getApplicationContext()).getSlidingMenu();
        // Turned off here and turned back on by RecommendMenuClickListener when the screen is
        // popped.
        this.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        this.menuButton = (ImageView) rootView.findViewById(R.id.hambuger_menu);
        playingIcon = (ImageView) rootView.findViewById(R.id.play_ic);
        this.titleView = (TextView) rootView.findViewById(R.id.title_text);
        this.titleView.setText(getResources().getString(R.string.setting_recommend));
        this.linkButton = (Button) rootView.findViewById(R.id.setting_recommend_link);
        this.urlView = (TextView) rootView.findViewById(R.id.settings_recommend_url);
        this.prefs = context.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        
        VideoView videoView = MusicService.videoView;
        // Checked once at creation; the icon is not refreshed if playback changes while this
        // screen is open.
        if (videoView != null && videoView.isPlaying()) {
        	playingIcon.setImageResource(R.drawable.playing);
        	if (playingIcon.getDrawable() instanceof AnimationDrawable) {
        		((AnimationDrawable) playingIcon.getDrawable()).start();
        	}
        } else {
        	playingIcon.setImageResource(R.drawable.play);
        }        
        
        String link = "http://radio.example/wxapi/?encode=radio";
        // The local variable shadows the field, so this. is needed to store it.
        this.link = link;
        urlView.setText(link);
        
        // Listeners are attached last, so prefs, slidingMenu and link are already set when a click
        // reads them.
        this.menuButton.setOnClickListener(new RecommendMenuClickListener(this));
        playingIcon.setOnClickListener(new RecommendPlayClickListener(this));
        this.linkButton.setOnClickListener(new RecommendLinkClickListener(this));
        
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
    public void onResume() {
    	super.onResume();
    	// Logged as SettingRecommend rather than the class name; onPause must end the same name.
    	MobclickAgent.onPageStart("SettingRecommend");
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("SettingRecommend");
    }

}
