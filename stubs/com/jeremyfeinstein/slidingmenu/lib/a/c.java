/*
 * Stand-in for SlidingMenu's SlidingFragmentActivity (com.jeremyfeinstein.slidingmenu.lib.a.c in the obfuscated
 * build): a support FragmentActivity whose window holds a SlidingMenu; setContentView fills its content,
 * a(int) its left menu, and back closes an open menu before anything else.
 */
package com.jeremyfeinstein.slidingmenu.lib.a;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class c extends FragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	/** setBehindContentView: the left menu. */
	public void a(int layoutResID) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	/** getSlidingMenu */
	public SlidingMenu p() {
		return slidingMenu;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.h()) {
			slidingMenu.g();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
