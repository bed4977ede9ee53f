/*
 * Click handler for one NewsListAdapter row: it holds that row's HashMap and hands it to the
 * adapter's play method, which records the playback state and opens the detail screen.
 */
package com.ixsalor.adapter;

import android.view.View;

import java.util.HashMap;

class PlaylistClickListener implements View.OnClickListener {
    private final HashMap item;

    @Override
    public void onClick(View v) {
    	owner.play(item);
    }

	PlaylistClickListener(NewsListAdapter adapter, HashMap item)
	{
		owner = adapter;
		this.item = item;
	}
	
	final NewsListAdapter owner;
}
