package com.ixsalor.adapter;

import android.view.View;

class NewsClickListener implements View.OnClickListener {
    private final String id;

    @Override
    public void onClick(View v) {
    	owner.openAlbum(id);
    }

	NewsClickListener(AlbumAdapter adapter, String s)
	{
		owner = adapter;
		id = s;
	}
	
	final AlbumAdapter owner;
}
