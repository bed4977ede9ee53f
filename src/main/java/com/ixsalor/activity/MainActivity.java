/*
 * Hosts the app's content area and routes every screen change through fragment transactions on
 * content_frame. Top-level sections replace the content without a back-stack entry, while detail
 * and secondary screens are pushed onto the back stack and restrict the sliding menu to the left
 * side; Back pops them and restores both sides. onCreate also triggers an update check when
 * online, listens for connectivity changes, shares the sliding menu with the application object
 * and opens the changduan section, and onDestroy tears down the receiver and the music service.
 */
package com.ixsalor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.fragment.AboutFragment;
import com.ixsalor.fragment.AccountFragment;
import com.ixsalor.fragment.AlbumItemFragment;
import com.ixsalor.fragment.AlbumListFragment;
import com.ixsalor.fragment.BanzouFragment;
import com.ixsalor.fragment.ChangduanFragment;
import com.ixsalor.fragment.CollectionFragment;
import com.ixsalor.fragment.CommentFragment;
import com.ixsalor.fragment.FeedbackFragment;
import com.ixsalor.fragment.HelpFragment;
import com.ixsalor.fragment.NewsDetailFragment;
import com.ixsalor.fragment.NewsFragment;
import com.ixsalor.fragment.RecommendFragment;
import com.ixsalor.fragment.RegisterFragment;
import com.ixsalor.fragment.SearchFragment;
import com.ixsalor.fragment.SettingFragment;
import com.ixsalor.service.MusicService;
import com.ixsalor.service.PhoneBroadcastReceiver;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.update.UmengUpdateAgent;

import io.vov.vitamio.LibsChecker;

public class MainActivity extends LeftMenuActivity {

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;	// 编辑
	/**
	 * Registered in onCreate and unregistered in onDestroy; it receives both the custom test
	 * action and connectivity changes.
	 */
	private PhoneBroadcastReceiver phoneReceiver = new PhoneBroadcastReceiver();

	public MainActivity() {
		super(R.string.channels);
	}

	/**
	 * Top-level section: replaces the content with no back-stack entry, so Back from here goes to
	 * the double-back exit path in onKeyDown.
	 */
	public void showNews() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		NewsFragment fragment = new NewsFragment();
		NewsFragment.newInstance();
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * Pushed onto the back stack so Back returns to the previous content; the menu stays limited
	 * to the left side until onKeyDown pops this entry.
	 */
	public void showComments(String typeId) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		CommentFragment fragment = new CommentFragment();
		CommentFragment.newInstance(typeId);
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		getSlidingMenu().setMode(SlidingMenu.LEFT);
	}

	/**
	 * Adds the detail fragment on top of the current content instead of replacing it, so the
	 * underlying fragment stays in place and reappears when the entry is popped.
	 * commitAllowingStateLoss lets the transaction run even after the activity state has been
	 * saved, at the cost of the change not being recorded if the activity is then recreated.
	 */
	public void showNewsDetail(boolean playMusic) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		NewsDetailFragment fragment = new NewsDetailFragment();
		NewsDetailFragment.newInstance(playMusic);
		fragmentTransaction.add(R.id.content_frame, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.show(fragment);
		fragmentTransaction.commitAllowingStateLoss();
		getSlidingMenu().setMode(SlidingMenu.LEFT);
	}

	public void showAlbums() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		AlbumListFragment fragment = new AlbumListFragment();
		AlbumListFragment.newInstance();
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.commit();
	}

	public void showCategory(String typeId) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The instance from newInstance is the one committed, carrying typeId.
		AlbumItemFragment fragment = AlbumItemFragment.newInstance(typeId);
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		getSlidingMenu().setMode(SlidingMenu.LEFT);
	}

	public void showSearch() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		SearchFragment fragment = new SearchFragment();
		SearchFragment.newInstance();
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.commit();
	}

	public void showChangduan() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		ChangduanFragment fragment = new ChangduanFragment();
		ChangduanFragment.newInstance();
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.commit();
	}

	public void showBanzou() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		BanzouFragment fragment = new BanzouFragment();
		BanzouFragment.newInstance();
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.commit();
	}

	public void showSettings() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		SettingFragment fragment = new SettingFragment();
		SettingFragment.newInstance();
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Besides pushing the login screen, this closes an open menu with animation so the new screen
	 * is visible at once.
	 */
	public void showLogin() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		AccountFragment fragment = new AccountFragment();
		AccountFragment.newInstance();
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		if (getSlidingMenu().isMenuShowing())
			getSlidingMenu().showContent(true);
	}

	public void showAbout() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		AboutFragment fragment = new AboutFragment();
		AboutFragment.newInstance();
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		getSlidingMenu().setMode(SlidingMenu.LEFT);
	}

	public void showHelp() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		HelpFragment fragment = new HelpFragment();
		HelpFragment.newInstance();
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		getSlidingMenu().setMode(SlidingMenu.LEFT);
	}

	public void showFeedback() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		FeedbackFragment fragment = new FeedbackFragment();
		FeedbackFragment.newInstance();
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		getSlidingMenu().setMode(SlidingMenu.LEFT);
	}

	public void showRecommend() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		RecommendFragment fragment = new RecommendFragment();
		RecommendFragment.newInstance();
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		getSlidingMenu().setMode(SlidingMenu.LEFT);
	}

	public void showRegister() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		RegisterFragment fragment = new RegisterFragment();
		RegisterFragment.newInstance();
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		getSlidingMenu().setMode(SlidingMenu.LEFT);
	}

	/**
	 * Same pattern as showLogin: pushed onto the back stack, left-only menu, and an open menu is
	 * slid shut.
	 */
	public void showCollection() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		CollectionFragment fragment = new CollectionFragment();
		CollectionFragment.newInstance();
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		if (getSlidingMenu().isMenuShowing())
			getSlidingMenu().showContent(true);
	}

	/**
	 * popBackStack is asynchronous: the pop happens on a later pass of the main thread, not before
	 * this method returns.
	 */
	public void popFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.popBackStack();
	}

	/**
	 * Closes any open menu and restricts it to the left side, leaving the right-hand panel
	 * unreachable until the mode is set back.
	 */
	public void resetSlidingMenu() {
		getSlidingMenu().showContent();
		getSlidingMenu().setMode(SlidingMenu.LEFT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both sides are enabled at the root; screens pushed on the back stack narrow this to LEFT
		// and onKeyDown widens it again.
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// A scroll scale of zero keeps the menu underneath still while the content slides over it.
		getSlidingMenu().setBehindScrollScale(0f);
		setContentView(R.layout.activity_main);

		prefs = getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		XiQu appState = ((XiQu) getApplicationContext());
		appState.addActivity(this);

		// 版本更新
		if (CommonUtil.getNetworkType(this) != 0) {
			// Reached only when getNetworkType reports something other than 0; auto-popup lets the
			// update library show its own prompt, with no listener attached.
			UmengUpdateAgent.update(this);
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateAutoPopup(true);
			UmengUpdateAgent.setUpdateListener(null);
		}

		IntentFilter filters = new IntentFilter();
		filters.addAction("test");
		filters.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(phoneReceiver, filters);
		// Sent right after registering, so phoneReceiver gets one test broadcast at start-up in
		// addition to later connectivity changes.
		Intent intent = new Intent("test");
		sendBroadcast(intent);

		// Stored on the application object so code outside this activity can reach the same
		// sliding menu.
		appState.setSlidingMenu(getSlidingMenu());

		// Vitamio 库就绪后再显示内容
		if (LibsChecker.checkVitamioLibs(this)) {
			// Reached only when the Vitamio library check passes; otherwise no section is shown
			// and menuIndex is left unchanged.
			showChangduan();
			appState.menuIndex = 1;
		}
	}

	@Override
	protected void onDestroy() {
		Log.v("MainActivity", "===========onDestroy==============");
		super.onDestroy();
		((XiQu) getApplicationContext()).removeActivity(this);

		// All teardown steps share one try block: if one throws, such as unregisterReceiver for a
		// receiver that is not registered, the later steps are skipped and the exception is
		// discarded.
		try {
			// 注销phoneReceiver
			unregisterReceiver(phoneReceiver);

			finish();
			Intent intent = new Intent();
			intent.setClass(this, MusicService.class);
			// Stops the music service and blanks isPlayingId, so the stored preference no longer
			// names a playing item.
			stopService(intent);
			prefsEditor.putString("isPlayingId", "");
			prefsEditor.commit();
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the menu closed is always consumed: it pops one back-stack entry and
		// re-enables both menu sides, or at the root defers to exitOnDoubleBack. With the menu
		// open it returns false so the default handling runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!getSlidingMenu().isMenuShowing()) {
				if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
					popFragment();
					getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
					getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
					return true;
				} else
					CommonUtil.exitOnDoubleBack(this);
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The exit dialog is only offered at the root; the key still returns false so default
			// handling continues.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0){
				startActivity(new Intent(this, ExitDialogActivity.class));
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		Log.v("MainActivity", "===========onResume==============");
		super.onResume();
	}
}
