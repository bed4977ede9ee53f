package com.ixsalor.fragment;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener implements View.OnTouchListener {
    final AlbumListFragment albumFragment;

    MenuTouchListener(AlbumListFragment albumFragment) {
        this.albumFragment = albumFragment;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.albumFragment.slidingMenu.d(2);
        return true;
    }
}
