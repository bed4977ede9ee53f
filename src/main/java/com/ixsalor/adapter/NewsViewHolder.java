/*
 * Caches the five views of a play row so a recycled row can be rebound without searching the
 * layout again.
 */
package com.ixsalor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 新闻列表项 ViewHolder
 */
class NewsViewHolder{

	final ChangduanListAdapter adapter;
	
	ImageView thumb;
	TextView title;
	TextView subtitle;
	View container;
	View footer;

	NewsViewHolder(ChangduanListAdapter adapter) {
		this.adapter = adapter;
	}

}
