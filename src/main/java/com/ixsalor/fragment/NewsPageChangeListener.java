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

    public void onPageScrollStateChanged(int i)
    {
    }

    public void onPageScrolled(int i, float f, int j)
    {
    }

    public void onPageSelected(int i)
    {
        if(fragment.slidingMenu != null)
        {
            if(i == 0)
            {
                fragment.slidingMenu.setSlidingEnabled(true);
                fragment.slidingMenu.setMode(SlidingMenu.LEFT);
            } else
            if(i == fragment.categories.size() - 1)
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
