package com.ixsalor.fragment;

import android.view.View;

class ChangduanPagerClickListener implements View.OnClickListener {

	final ChangduanFragment changduanFragment;
	
	ChangduanPagerClickListener(ChangduanFragment changduanFragment) {
		this.changduanFragment = changduanFragment;
	}

	@Override
	public void onClick(View view) {
    	if(changduanFragment.slidingMenu != null && changduanFragment.slidingMenu.d() == 2){
    		int position = changduanFragment.viewPager.getCurrentItem();
    		if(position == 0){
    			changduanFragment.slidingMenu.a(true);
    			changduanFragment.slidingMenu.d(0);
    		}else if(position == changduanFragment.channels.size() - 1){
    			changduanFragment.slidingMenu.a(true);
    			changduanFragment.slidingMenu.d(1);
    		}else{
    			changduanFragment.slidingMenu.a(false);
    		}
    	}
	}

}
