/*
 * Base activity for screens with a sliding side menu: subclasses pass a title resource, and
 * onCreate installs the left menu and right-hand profile fragments, then styles the menu with
 * shadows, offsets, fade and full-screen swipe. It registers itself with the application object on
 * create and removes itself on destroy, and it reports page start and end to analytics around
 * resume and pause.
 */
package com.ixsalor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.fragment.LeftMenuFragment;
import com.ixsalor.fragment.UserProfileFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

public class LeftMenuActivity extends com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity {

	protected LeftMenuFragment slideFragment;
	private int titleRes;

	public LeftMenuActivity(int titleRes) {
		this.titleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(titleRes);
		setBehindContentView(R.layout.menu_frame);
		XiQu appState = ((XiQu) getApplicationContext());
		appState.addActivity(this);

		// Fragments are only added on a fresh start; after recreation the fragment manager has
		// already restored them, so adding again would stack duplicates, and the existing left
		// menu is looked up instead.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			slideFragment = new LeftMenuFragment();
			new LeftMenuFragment();
			LeftMenuFragment.newInstance();
			fragmentTransaction.replace(R.id.slide_frame, slideFragment);
			fragmentTransaction.commit();

			FragmentManager profileFragmentManager = getSupportFragmentManager();
			FragmentTransaction profileFragmentTransaction = profileFragmentManager
					.beginTransaction();
			UserProfileFragment profileFragment = new UserProfileFragment();
			profileFragmentTransaction.replace(R.id.profile_frame, profileFragment);
			profileFragmentTransaction.commit();
		} else {
			slideFragment = (LeftMenuFragment) getSupportFragmentManager().findFragmentById(
					R.id.slide_frame);
		}

		SlidingMenu menu = getSlidingMenu();
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset_left, R.dimen.slidingmenu_offset_right);
		menu.setFadeDegree(0.35f);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// Gives the menu a right-hand panel alongside the left one.
		menu.setSecondaryMenu(R.layout.menu_profile_view);
		menu.setSecondaryShadowDrawable(R.drawable.shadowright);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LeftActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LeftActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onCreate so the application's activity registry drops this
		// instance.
		super.onDestroy();
		((XiQu) getApplicationContext()).removeActivity(this);
	}
}
