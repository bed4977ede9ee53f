/*
 * Caches the subviews of one inflated playlist_item row, so AlbumAdapter.getView can rebind a
 * recycled row without repeating findViewById lookups.
 */
package com.ixsalor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {  
    ImageView icon;  
    TextView title;  
    TextView subtitle;  
    View clickArea;  
    View container;  
    final AlbumAdapter owner;

    AlbumViewHolder(AlbumAdapter adapter)
{
	owner = adapter;
}
}
