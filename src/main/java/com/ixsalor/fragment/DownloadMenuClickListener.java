/*
 * Handles the menu button on AboutFragment by popping that screen off MainActivity's stack and
 * letting the shared sliding menu open by full-screen swipe again.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalor.activity.MainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class DownloadMenuClickListener implements OnClickListener {
	final AboutFragment fragment;
	
	DownloadMenuClickListener(AboutFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
    	((MainActivity) fragment.getActivity()).popFragment();
        fragment.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }

}
