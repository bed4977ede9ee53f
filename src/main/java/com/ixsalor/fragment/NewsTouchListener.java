package com.ixsalor.fragment;

import android.view.MotionEvent;
import android.view.View;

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
        fragment.slidingMenu.d(2);
        return true;
    }
}
