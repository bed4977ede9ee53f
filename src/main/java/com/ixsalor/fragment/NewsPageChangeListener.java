package com.ixsalor.fragment;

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
                fragment.slidingMenu.a(true);
                fragment.slidingMenu.d(0);
            } else
            if(i == fragment.newsList.size() - 1)
            {
                fragment.slidingMenu.a(true);
                fragment.slidingMenu.d(1);
            } else
            {
                fragment.slidingMenu.a(false);
            }
        }
    }
}
