/*
 * Shows the account screen: account and password fields with login and register buttons, all wired
 * up in onActivityCreated once the host activity exists. While this screen is open it stops the
 * shared sliding menu from opening by swipe. It shows the play icon as animated or still,
 * depending on whether the MusicService video view is playing. It also fills in the account field
 * from the "com.ixsalor" preferences when the stored isLogin flag is true. The fragment passes
 * itself to a separate listener class for each button, and onResume and onPause bracket the
 * AccountFragment analytics page.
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

public class AccountFragment extends Fragment {

    private View rootView;
    private FragmentActivity activity;
	Context context;
	private ImageView menuButton;
    private TextView titleView;
	private Button loginButton;
	private Button registerButton;
	EditText accountInput;
	EditText passwordInput;
	/**
	 * Opened in onActivityCreated from the private "com.ixsalor" file, the same name the other
	 * screens in this package use; null until then.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Copied once from the stored isLogin flag and never read again, so a later login or logout
	 * does not refill the field until the fragment is recreated.
	 */
	private boolean isLogin;
	String accountName;
	String password;
	SlidingMenu slidingMenu;
	private ImageView playingIcon;
    
    public static AccountFragment newInstance() {
        return new AccountFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// attachToRoot is false because the fragment manager adds the returned view to container
    	// itself; attaching it here as well would give the view two parents.
    	return inflater.inflate(R.layout.account_fragment, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, not in onCreateView, because getView() returns the inflated
        // layout only after onCreateView has returned.
        this.activity = getActivity();
        context = getActivity();
        rootView = getView();
        slidingMenu = ((XiQu) context.getApplicationContext()).getSlidingMenu();
        // Swipe-to-open stays off while this screen shows; the menu listeners in this package set
        // TOUCHMODE_FULLSCREEN again when they pop their screen.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        menuButton = (ImageView) rootView.findViewById(R.id.hambuger_menu);
        menuButton.setVisibility(View.VISIBLE);
        titleView = (TextView) rootView.findViewById(R.id.title_text);
        titleView.setText(R.string.nav_item_account);
        playingIcon = (ImageView) rootView.findViewById(R.id.play_ic);
        // The icon reflects playback only at creation time; nothing here updates it if playback
        // starts or stops later.
        VideoView videoView = MusicService.videoView;
        if (videoView != null && videoView.isPlaying()) {
        	playingIcon.setImageResource(R.drawable.playing);
        	// start() runs only when the playing resource inflates to an AnimationDrawable, so a
        	// plain drawable under that name still shows without a cast failure.
        	if (playingIcon.getDrawable() instanceof AnimationDrawable) {
        		((AnimationDrawable) playingIcon.getDrawable()).start();
        	}
        } else {
        	playingIcon.setImageResource(R.drawable.play);
        }
        prefs = context.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
        prefsEditor = this.prefs.edit();
        // Empty string when no account was ever saved.
        accountName = prefs.getString("accountName", "");
        isLogin = prefs.getBoolean("isLogin", false);
        loginButton = (Button) rootView.findViewById(R.id.login);
        registerButton = (Button) rootView.findViewById(R.id.register);
        accountInput = (EditText) rootView.findViewById(R.id.username);
        passwordInput = (EditText) rootView.findViewById(R.id.password);
        // Only a logged-in state fills in the name; the password field is always left blank.
        if (isLogin) {
        	accountInput.setText(this.accountName);
        }
        menuButton.setOnClickListener(new ClosePanelClickListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
        registerButton.setOnClickListener(new ShowRegisterClickListener(this));
        playingIcon.setOnClickListener(new AccountPlayClickListener(this));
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
    	// onPageStart and onPageEnd must use the same page name, so renaming one means renaming
    	// the other.
    	MobclickAgent.onPageStart("AccountFragment");
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("AccountFragment");
    }

}
