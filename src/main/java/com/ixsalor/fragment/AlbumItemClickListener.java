/*
 * Routes clicks inside AlbumItemFragment by view id. The retry area and the back image both re-run
 * loadAlbums. The menu button pops the fragment through MainActivity and restores full-screen
 * sliding-menu touch. The play button opens the now-playing detail or shows a hint.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class AlbumItemClickListener implements View.OnClickListener {
    final AlbumItemFragment fragment;

    AlbumItemClickListener(AlbumItemFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Both retry views fall through to the same reload.
            case R.id.retryButton:
            case R.id.backbutton:
                this.fragment.loadAlbums();
                return;
         	case R.id.menu:
                ((MainActivity) this.fragment.getActivity()).popFragment();
                // After the pop, the sliding menu again responds to swipes over the whole screen.
                this.fragment.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                return;
            case R.id.play:
            	// A missing or empty isPlayingId leads to the hint toast instead of the detail
            	// view.
            	String isPlayingId = fragment.prefs.getString("isPlayingId", "");
        		if (isPlayingId != "" && !isPlayingId.equals("")) {
        			((XiQu) fragment.context.getApplicationContext()).setCategory("title");
        			((MainActivity) fragment.getActivity()).showNewsDetail(true);
        		} else if (fragment.isAdded()) {
        			Toast.makeText(fragment.context, fragment.getString(R.string.playTip), Toast.LENGTH_SHORT).show();
        		}
        		return;
            // Clicks from any other view id are ignored.
            default:
                return;
        }
    }
}
