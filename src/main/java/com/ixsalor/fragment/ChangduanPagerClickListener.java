/*
 * Undoes the both-sides mode set by the overlay touch once the pager is clicked. It applies the
 * same position rule as the page-change listener: first tab left, last tab right, middle tabs with
 * sliding off. Nothing happens unless the menu is currently in LEFT_RIGHT mode.
 */
package com.ixsalor.fragment;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class ChangduanPagerClickListener implements View.OnClickListener {

	final ChangduanFragment changduanFragment;
	
	ChangduanPagerClickListener(ChangduanFragment changduanFragment) {
		this.changduanFragment = changduanFragment;
	}

	@Override
	public void onClick(View view) {
    	if(changduanFragment.slidingMenu != null && changduanFragment.slidingMenu.getMode() == SlidingMenu.LEFT_RIGHT){
    		int position = changduanFragment.viewPager.getCurrentItem();
    		if(position == 0){
    			changduanFragment.slidingMenu.setSlidingEnabled(true);
    			changduanFragment.slidingMenu.setMode(SlidingMenu.LEFT);
    		}else if(position == changduanFragment.channels.size() - 1){
    			changduanFragment.slidingMenu.setSlidingEnabled(true);
    			changduanFragment.slidingMenu.setMode(SlidingMenu.RIGHT);
    		}else{
    			changduanFragment.slidingMenu.setSlidingEnabled(false);
    		}
    	}
	}

}
