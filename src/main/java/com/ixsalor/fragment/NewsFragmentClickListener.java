/*
 * Routes clicks from NewsFragment's title bar and empty prompt. The side buttons open the left or
 * right sliding menu. The player button opens the now-playing detail only when a playing id is
 * stored in preferences. The prompt views retry loading categories, from the database when offline
 * or with a new NewsLoadTask otherwise.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.database.CommonUtil;

class NewsFragmentClickListener
    implements android.view.View.OnClickListener
{

    final NewsFragment fragment;

    NewsFragmentClickListener(NewsFragment newsfragment)
    {
        super();
        fragment = newsfragment;
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.btn_left: 
            fragment.showMenu();
            break;

        case R.id.btn_player: 
            // An empty stored id, which is also the default when the key is absent, means nothing
            // is playing, so only a toast is shown.
            String isPlayingId = fragment.prefs.getString("isPlayingId", "");
            if(isPlayingId == "" || isPlayingId.equals(""))
            {
                if(fragment.isAdded())
                    Toast.makeText(fragment.context, fragment.getString(R.string.nothing_playing), Toast.LENGTH_SHORT).show();
            } else
            {
                ((XiQu)fragment.context.getApplicationContext()).setCategory("title");
                ((MainActivity)fragment.getActivity()).showNewsDetail(true);
            }
            break;

        case R.id.btn_right: 
            fragment.showSecondaryMenu();
            break;

        // Both prompt views share one retry path that repeats NewsFragment's offline branch step
        // for step, so a change to one should be made in the other.
        case R.id.layout_prompt: 
        case R.id.imageview_prompt: 
            if(CommonUtil.getNetworkType(fragment.context) == 0)
            {
                fragment.categories = XiQu.dbHelper.getNewsCategories();
                if(fragment.categories != null && fragment.categories.size() > 0)
                {
                    fragment.emptyView.setVisibility(View.GONE);
                    fragment.emptyImage.setVisibility(View.GONE);
                    fragment.viewPager.setVisibility(View.VISIBLE);
                    fragment.adapter.setItems(fragment.categories);
                    fragment.adapter.setType("news");
                    fragment.adapter.notifyDataSetChanged();
                    fragment.tabIndicator.notifyDataSetChanged();
                } else
                {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.emptyImage.setVisibility(View.VISIBLE);
                    fragment.viewPager.setVisibility(View.GONE);
                    if(fragment.isAdded())
                        Toast.makeText(fragment.context, fragment.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            } else
            {
                // An online retry always fetches again; NewsLoadTask refreshes the pager and hides
                // the prompt when it finishes.
                new NewsLoadTask(fragment).execute(new Void[0]);
            }
            break;

        default:
            break;
        }
    }
}
