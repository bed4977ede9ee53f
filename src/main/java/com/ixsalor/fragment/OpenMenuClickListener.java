/*
 * Back-button handler for CollectionFragment: it pops the current fragment through MainActivity,
 * then sets the sliding menu back to full-screen touch mode so it can be swiped open from
 * anywhere.
 */
package com.ixsalor.fragment;

import android.view.View;

import com.ixsalor.activity.MainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class OpenMenuClickListener implements View.OnClickListener {
    final CollectionFragment owner;

    OpenMenuClickListener(CollectionFragment collectionFragment)
    {
        super();
        owner = collectionFragment;
    }

    public void onClick(View view) {
    	((MainActivity)owner.getActivity()).popFragment();
        owner.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }
}
