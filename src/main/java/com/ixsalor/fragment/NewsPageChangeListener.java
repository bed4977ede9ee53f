/*
 * Adjusts the shared sliding menu each time a news tab is selected. An edge swipe then opens the
 * left menu on the first tab, the right menu on the last, and nothing on tabs in between; scroll
 * callbacks are ignored.
 */
package com.ixsalor.fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class NewsPageChangeListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{

    final NewsFragment fragment;

    NewsPageChangeListener(NewsFragment newsfragment)
    {
        super();
        fragment = newsfragment;
    }

    public void onPageScrollStateChanged(int state)
    {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public void onPageSelected(int position)
    {
        if(fragment.slidingMenu != null)
        {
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
