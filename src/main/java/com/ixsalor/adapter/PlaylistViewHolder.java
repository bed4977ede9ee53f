/*
 * Holds one list row's icon, two text labels, click area and container, plus the adapter given at
 * construction.
 */
package com.ixsalor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PlaylistViewHolder {  
    ImageView icon;  
    TextView title;  
    TextView subtitle;  
    View clickArea;  
    View container;
    final NewsListAdapter owner;

    PlaylistViewHolder(NewsListAdapter adapter)
{
	owner = adapter;
}
}
