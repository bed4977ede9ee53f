/*
 * Enables both sliding menus whenever the AlbumListFragment title bar is touched.
 */
package com.ixsalor.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class MenuTouchListener implements View.OnTouchListener {
    final AlbumListFragment albumFragment;

    MenuTouchListener(AlbumListFragment albumFragment) {
        this.albumFragment = albumFragment;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.albumFragment.slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
        // Returning true consumes the event, so the title bar's own touch handling does not run.
        return true;
    }
}
