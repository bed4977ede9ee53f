/*
 * Opens the now-playing detail screen from CollectionFragment, but only when the shared
 * preferences hold a non-empty isPlayingId.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;

class PlayClickListener implements android.view.View.OnClickListener {
	
	final CollectionFragment owner;

    PlayClickListener(CollectionFragment collectionFragment)
    {
        super();
        owner = collectionFragment;
    }

    public void onClick(View view) {
	    String isPlayingId = owner.prefs.getString("isPlayingId", "");
        // A missing key defaults to empty, so a track never played and a cleared id both count as
        // not playing.
        if (isPlayingId == "" || isPlayingId.equals("")){
        	// isAdded guards getString, which needs an attached fragment.
        	if (owner.isAdded())
        		Toast.makeText(owner.context, owner.getString(R.string.not_playing), Toast.LENGTH_SHORT).show();
            return;
        }
        
        XiQu globalApp = (XiQu)owner.context.getApplicationContext();
        // The category is set to "title" before the detail screen opens.
        globalApp.setCategory("title");
        ((MainActivity)owner.getActivity()).showNewsDetail(true);
	}
}
