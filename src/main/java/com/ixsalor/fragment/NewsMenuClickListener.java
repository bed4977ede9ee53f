/*
 * Handles page clicks on the news pager by narrowing the shared sliding menu, but only while both
 * sides are enabled. The first tab keeps the left menu, the last keeps the right, and middle tabs
 * turn sliding off. NewsFragment.onDestroyView turns sliding back on.
 */
package com.ixsalor.fragment;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class NewsMenuClickListener
    implements android.view.View.OnClickListener
{

    final NewsFragment fragment;

    NewsMenuClickListener(NewsFragment newsfragment)
    {
        super();
        fragment = newsfragment;
    }

    public void onClick(View view)
    {
        if(fragment.slidingMenu != null && fragment.slidingMenu.getMode() == SlidingMenu.LEFT_RIGHT)
        {
            // On the first or last page the sliding menu takes the edge swipe
            int position = fragment.viewPager.getCurrentItem();
            if(position == 0)
            {
                fragment.slidingMenu.setSlidingEnabled(true);
                fragment.slidingMenu.setMode(SlidingMenu.LEFT);
            } else
            if(position == fragment.categories.size() - 1)
            {
                fragment.slidingMenu.setSlidingEnabled(true);
                fragment.slidingMenu.setMode(SlidingMenu.RIGHT);
            } else
            {
                fragment.slidingMenu.setSlidingEnabled(false);
            }
        }
    }
}
