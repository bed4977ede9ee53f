/*
 * Any touch on the overlay opens the sliding menu to both sides, and returning true consumes the
 * event so views beneath it never receive it.
 */
package com.ixsalor.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class ChangduanTouchListener implements View.OnTouchListener {

	final ChangduanFragment changduanFragment;
	
	ChangduanTouchListener(ChangduanFragment changduanFragment) {
		this.changduanFragment = changduanFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		changduanFragment.slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		return true;
	}

}
