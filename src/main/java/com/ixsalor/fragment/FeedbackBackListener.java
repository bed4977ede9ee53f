/*
 * Closes the feedback screen: it hides the soft keyboard tied to the message field, pops the
 * fragment through MainActivity and turns full-screen swiping of the sliding menu back on, undoing
 * the lock FeedbackFragment applies.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixsalor.activity.MainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class FeedbackBackListener implements View.OnClickListener {

	final FeedbackFragment fragment;

	FeedbackBackListener(FeedbackFragment feedbackfragment) {
		super();
		this.fragment = feedbackfragment;
	}

	public void onClick(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) fragment.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);		
		inputMethodManager.hideSoftInputFromWindow(fragment.messageInput.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(fragment.messageInput.getWindowToken(), 0);
		((MainActivity)fragment.getActivity()).popFragment();		
		fragment.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);	
	}

}
