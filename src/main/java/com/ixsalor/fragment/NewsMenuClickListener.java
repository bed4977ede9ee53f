package com.ixsalor.fragment;

import android.view.View;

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
        if(fragment.slidingMenu != null && fragment.slidingMenu.d() == 2)
        {
            // On the first or last page the sliding menu takes the edge swipe
            int i = fragment.viewPager.getCurrentItem();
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
