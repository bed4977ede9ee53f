/*
 * Closes the recommendation screen by popping it from MainActivity's stack, then lets the shared
 * sliding menu open by swipe again, reversing the lock RecommendFragment applied when it was
 * created.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalor.activity.MainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class RecommendMenuClickListener implements OnClickListener {
	final RecommendFragment fragment;
	
	RecommendMenuClickListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
    	((MainActivity) fragment.getActivity()).popFragment();
    	fragment.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }

}
