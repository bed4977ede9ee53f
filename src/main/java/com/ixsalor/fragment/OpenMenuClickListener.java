package com.ixsalor.fragment;

import android.view.View;

import com.ixsalor.activity.MainActivity;

class OpenMenuClickListener implements View.OnClickListener {
    final CollectionFragment owner;

    OpenMenuClickListener(CollectionFragment myFMItemFragment)
    {
        super();
        owner = myFMItemFragment;
    }

    public void onClick(View view) {
    	((MainActivity)owner.getActivity()).popFragment();
        owner.slidingMenu.f(1);
    }
}
