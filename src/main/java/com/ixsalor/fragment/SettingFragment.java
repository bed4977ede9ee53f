/*
 * Builds the settings screen: cache size, a version label, update and feedback rows, and a custom
 * clear-cache dialog. onActivityCreated runs bindViews, loadSettings and bindListeners in that
 * order, because each step uses what the earlier one set. Clicks on the rows and dialog buttons
 * all go to one SettingClickListener, which can start ClearCacheTask or call checkUpdate; the play
 * icon has its own listener. A static handler is set for each new instance and cleared in
 * onDestroy, and onResume and onPause bracket the SettingFragment analytics page.
 */
package com.ixsalor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.database.CacheUtil;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.service.MusicService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import io.vov.vitamio.widget.VideoView;

public class SettingFragment extends Fragment {

    /**
     * Static, so other code can reach it without a fragment reference. It holds the latest
     * instance's SettingCacheHandler and is null after onDestroy, so callers must check for null.
     */
    public static Handler handler;
	
    private View rootView;
    /**
     * Package-private so SettingClickListener can reach its window manager for the display width.
     */
    FragmentActivity activity;
	Context context;
	private SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;
	SlidingMenu slidingMenu;
    private ImageView menuButton;
    private TextView titleView;
	/**
	 * Built in bindViews; ClearCacheTask dismisses it when clearing finishes.
	 */
	Dialog clearCacheDialog;
	private ImageButton dialogCloseButton;
	private Button dialogConfirmButton;
	private View versionRow;
	private View clearCacheRow;
    private TextView updateView;
    TextView versionView;
    /**
     * ClearCacheTask writes 0KB here after a successful clear.
     */
    TextView cacheSizeView;
    private TextView feedbackView;
    private ImageView playingIcon;
    
    public static SettingFragment newInstance() {
        return new SettingFragment();
    }
    
    /**
     * Made when the fragment is constructed, before any view exists; the listener only stores the
     * fragment and reads its fields at click time.
     */
    private OnClickListener clickListener = new SettingClickListener(this);
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// attachToRoot is false because the fragment manager adds the view to container itself.
    	return inflater.inflate(R.layout.setting_fragment, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    	this.activity = getActivity();
        context = getActivity();
        rootView = getView();
        slidingMenu = ((XiQu) context.getApplicationContext()).getSlidingMenu();
        // Swipes stay off while settings show; the menu case in SettingClickListener restores
        // full-screen mode.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        
        // Order matters: loadSettings writes into labels found by bindViews, and bindListeners
        // attaches to buttons from both the layout and the dialog.
        bindViews(rootView);
        loadSettings();
        bindListeners();
        
        // Replaced on every activity creation, so the static field follows the newest instance.
        handler = new SettingCacheHandler(this);
        
        // Attached after loadSettings, because the play listener reads prefs when clicked.
        playingIcon.setOnClickListener(new SettingPlayClickListener(this));
    }
    
    /**
     * Builds a dialog with no title from layoutId, pinned to the top-left and moved down by 38dp,
     * which CommonUtil.dpToPx converts to pixels.
     */
    private Dialog createDialog(Dialog dialog, int layoutId) {
    	Dialog newDialog = new Dialog(context);
    	newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	LayoutInflater dialogInflater = LayoutInflater.from(context);
    	// Inflated with a null parent, so layout params on the layout's root element are not
    	// applied; the dialog window sizes the view instead.
    	View dialogView = dialogInflater.inflate(layoutId, null);
    	newDialog.setContentView(dialogView);
    	final Window window = newDialog.getWindow();
    	WindowManager.LayoutParams layoutParams = window.getAttributes();
    	// With TOP gravity set below, y is an offset down from the top edge.
    	layoutParams.y = CommonUtil.dpToPx(context, 38.0F);
    	window.setAttributes(layoutParams);
    	window.setGravity(Gravity.TOP | Gravity.LEFT);
    	return newDialog;
    }
    
    private void bindViews(View view) {
    	menuButton = (ImageView) view.findViewById(R.id.hambuger_menu);
    	menuButton.setVisibility(View.VISIBLE);
        clearCacheRow = view.findViewById(R.id.setting_row_clear);
        updateView = (TextView) view.findViewById(R.id.setting_update);
    	versionRow = view.findViewById(R.id.setting_row_version);
    	cacheSizeView = (TextView) view.findViewById(R.id.cache_size);
    	versionView = (TextView) view.findViewById(R.id.version_name);
    	titleView = (TextView) view.findViewById(R.id.title_text);
    	titleView.setText(R.string.menu_setting);
    	playingIcon = (ImageView) view.findViewById(R.id.play_ic);
    	// dialogs
    	clearCacheDialog = createDialog(clearCacheDialog, R.layout.clear_cache);
    	dialogCloseButton = (ImageButton) clearCacheDialog.findViewById(R.id.dialog_close);
    	dialogConfirmButton = (Button) clearCacheDialog.findViewById(R.id.dialog_confirm);    	
    	feedbackView = (TextView) view.findViewById(R.id.setting_feedback);
    	
        VideoView videoView = MusicService.videoView;
        // Checked once when the views are bound; the icon is not refreshed if playback changes
        // later.
        if (videoView != null && videoView.isPlaying()) {
        	playingIcon.setImageResource(R.drawable.playing);
        	if (playingIcon.getDrawable() instanceof AnimationDrawable) {
        		((AnimationDrawable) playingIcon.getDrawable()).start();
        	}
        } else {
        	playingIcon.setImageResource(R.drawable.play);
        }
    }
    
    private void loadSettings() {
        // Same private "com.ixsalor" file the other screens use; the play listener reads
        // isPlayingId from it.
        prefs = context.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
        prefsEditor = this.prefs.edit();
        // CacheUtil returns the size as ready-made display text.
        String cacheSize = CacheUtil.getCacheSize(context);
        cacheSizeView.setText(cacheSize);
        String versionName = CommonUtil.getNetworkName(context);
        versionView.setText(versionName);
        if (prefs.getBoolean("isLogin", false)) {
        	prefs.getString("accountName", "");
        }
    }
    
    private void bindListeners() {
    	menuButton.setOnClickListener(clickListener);
    	clearCacheRow.setOnClickListener(clickListener);
    	updateView.setOnClickListener(clickListener);
    	feedbackView.setOnClickListener(clickListener);
    	// The version row is only a label, so clicks on it are turned off.
    	versionRow.setClickable(false);
    	dialogConfirmButton.setOnClickListener(clickListener);
    	dialogCloseButton.setOnClickListener(clickListener);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Cleared so code posting to the static handler cannot reach this destroyed fragment.
    	handler = null;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("SettingFragment");
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("SettingFragment");
    }

    /**
     * Toasts offline_connection and stops if there is no active network or it is not available.
     * Otherwise it asks the update agent to check, with the automatic popup off so the result goes
     * to UpdateResponseListener instead of the library's own dialog.
     */
    final void checkUpdate() {
    	ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo networkInfo = manager.getActiveNetworkInfo();
    	if (networkInfo == null || !networkInfo.isAvailable()) {
    		// isAdded guards getString, which throws once the fragment is detached.
    		if (isAdded()) {
    			Toast.makeText(context, getString(R.string.offline_connection), Toast.LENGTH_SHORT).show();
    		}
    		return;
    	}
    	// Both settings are static on the agent and must be set before update() for this check to
    	// use them.
    	UmengUpdateAgent.setUpdateAutoPopup(false);
    	UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
    	UmengUpdateAgent.update(context);
    }
    
}
