/*
 * Any touch on the overlay opens the shared sliding menu to both sides, and returning true
 * consumes the event so views beneath it never receive it.
 */
package com.ixsalor.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class BanzouTouchListener implements View.OnTouchListener {

	final BanzouFragment banzouFragment;
	
	BanzouTouchListener(BanzouFragment banzouFragment) {
		this.banzouFragment = banzouFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		banzouFragment.slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		return true;
	}

}
