package com.ixsalor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 新闻列表项 ViewHolder
 */
class NewsViewHolder{

	final NewsListAdapter2 adapter;
	
	ImageView thumb;
	TextView title;
	TextView subtitle;
	View container;
	View footer;

	NewsViewHolder(NewsListAdapter2 adapter) {
		this.adapter = adapter;
	}

}
