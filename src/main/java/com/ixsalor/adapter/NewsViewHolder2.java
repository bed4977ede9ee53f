package com.ixsalor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class NewsViewHolder2 {  
    ImageView icon;  
    TextView title;  
    TextView subtitle;  
    View clickArea;  
    View container;  
    final AlbumAdapter owner;

    NewsViewHolder2(AlbumAdapter adapter)
{
	owner = adapter;
}
}
