/*
 * Switches the shared sliding menu to LEFT_RIGHT mode on any touch of its view. It returns true,
 * which consumes the event so the view's own touch handling does not run.
 */
package com.ixsalor.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class SearchTouchListener implements OnTouchListener {
	final SearchFragment searchFragment;
	
	SearchTouchListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		searchFragment.slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		return true;
	}
}
