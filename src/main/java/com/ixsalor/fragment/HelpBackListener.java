/*
 * Leaves the help screen by popping it from MainActivity's fragment stack, then re-enables
 * full-screen swiping of the sliding menu that HelpFragment disabled.
 */
package com.ixsalor.fragment;

import android.view.View;

import com.ixsalor.activity.MainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class HelpBackListener implements View.OnClickListener {

	final HelpFragment fragment;

	HelpBackListener(HelpFragment helpfragment) {
		super();
		this.fragment = helpfragment;
	}

	public void onClick(View v) {	
		((MainActivity)fragment.getActivity()).popFragment();
		fragment.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);	
	}

}
