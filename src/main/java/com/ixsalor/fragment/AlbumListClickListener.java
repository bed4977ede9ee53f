/*
 * Dispatches clicks from AlbumListFragment by view id. Menu and close open the left and right
 * sliding menus. Play opens the now-playing detail or shows a hint. The back image and the retry
 * area reload the list.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;

class AlbumListClickListener implements View.OnClickListener {
    final AlbumListFragment albumFragment;

    AlbumListClickListener(AlbumListFragment albumFragment) {
        this.albumFragment = albumFragment;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu:
                this.albumFragment.showMenu();
                return;
            case R.id.close:
                this.albumFragment.showSecondaryMenu();
                return;
            case R.id.play:
            	// An empty or absent isPlayingId leads to the hint toast, which is only shown
            	// while the fragment is attached.
            	String isPlayingId = this.albumFragment.prefs.getString("isPlayingId", "");
        		if (isPlayingId != "" && !isPlayingId.equals("")) {
        			((XiQu) this.albumFragment.context.getApplicationContext()).setCategory("title");
        			((MainActivity) this.albumFragment.getActivity()).showNewsDetail(true);
        		} else if (this.albumFragment.isAdded()) {
        			Toast.makeText(this.albumFragment.context, this.albumFragment.getString(R.string.playTip), Toast.LENGTH_SHORT).show();
        		}
                return;
            // Both retry views share one reload path.
            case R.id.backbutton:
        	case R.id.retryButton:
        		this.albumFragment.loadAlbums();
                return;
            default:
                return;
        }
    }
}
