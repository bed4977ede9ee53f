package com.ixsalor.fragment;

import android.view.MotionEvent;
import android.view.View;

class ChangduanTouchListener implements View.OnTouchListener {

	final ChangduanFragment changduanFragment;
	
	ChangduanTouchListener(ChangduanFragment changduanFragment) {
		this.changduanFragment = changduanFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		changduanFragment.slidingMenu.d(2);
		return true;
	}

}
