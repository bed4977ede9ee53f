package com.ixsalor.fragment;

import android.view.MotionEvent;
import android.view.View;

class BanzouTouchListener implements View.OnTouchListener {

	final BanzouFragment banzouFragment;
	
	BanzouTouchListener(BanzouFragment banzouFragment) {
		this.banzouFragment = banzouFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		banzouFragment.slidingMenu.d(2);
		return true;
	}

}
