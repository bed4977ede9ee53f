/*
 * Click handler bound to one album row: it keeps that row's id and passes it to the owning
 * adapter's openAlbum on each click.
 */
package com.ixsalor.adapter;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    private final String id;

    @Override
    public void onClick(View v) {
    	owner.openAlbum(id);
    }

	AlbumClickListener(AlbumAdapter adapter, String id)
	{
		owner = adapter;
		this.id = id;
	}
	
	final AlbumAdapter owner;
}
