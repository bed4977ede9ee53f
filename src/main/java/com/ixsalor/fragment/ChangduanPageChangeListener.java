/*
 * Switches the sliding menu as tabs change. The first tab allows only the left menu, the last tab
 * only the right, and middle tabs turn sliding off. With 5 channels, position 4 counts as last.
 * With a single channel, position 0 takes the first branch. The null check covers selections that
 * arrive before onActivityCreated has set the menu.
 */
package com.ixsalor.fragment;

import android.support.v4.view.ViewPager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class ChangduanPageChangeListener implements ViewPager.OnPageChangeListener {

	final ChangduanFragment changduanFragment;
	
	ChangduanPageChangeListener(ChangduanFragment changduanFragment) {
		this.changduanFragment = changduanFragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//Not used
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		//Not used	
	}

	@Override
	public void onPageSelected(int position) {
		if(changduanFragment.slidingMenu != null){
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
