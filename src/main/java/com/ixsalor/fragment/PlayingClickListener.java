/*
 * Play button handler on the comment screen. With no isPlayingId in preferences, it shows a toast
 * asking the user to pick an item. Otherwise it sets the application's category to "title" and
 * opens the news detail view through MainActivity.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;

class PlayingClickListener implements View.OnClickListener
{
    final CommentFragment fragment;

    PlayingClickListener(CommentFragment f)
    {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        String isPlayingId = this.fragment.prefs.getString("isPlayingId", "");

        if(isPlayingId == ""||isPlayingId.equals("")) {
            if (this.fragment.isAdded()) {
                Toast.makeText(this.fragment.context, this.fragment.getString(R.string.choiceNews), Toast.LENGTH_SHORT).show();
            }
        } else {
            ((XiQu) this.fragment.context.getApplicationContext()).setCategory("title");
            ((MainActivity)this.fragment.getActivity()).showNewsDetail(true);
        }

    }
}
