/*
 * Any touch on NewsFragment's title bar sets the shared sliding menu to both sides, and returning
 * true consumes the event.
 */
package com.ixsalor.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class NewsTouchListener
    implements android.view.View.OnTouchListener
{

    final NewsFragment fragment;

    NewsTouchListener(NewsFragment newsfragment)
    {
        super();
        fragment = newsfragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        fragment.slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
        return true;
    }
}
