/*
 * Holds the subviews of one row for NewsItemListAdapter, including a thumb image and a footer view
 * beyond the fields that AlbumViewHolder has, together with the adapter that created it.
 */
package com.ixsalor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {  
    ImageView icon;  
    TextView title;  
    TextView subtitle;  
    View clickArea;  
    View container;  
    ImageView thumb;
    View footer;
	final NewsItemListAdapter owner;

    ViewHolder(NewsItemListAdapter adapter)
{
	owner = adapter;
}
}
