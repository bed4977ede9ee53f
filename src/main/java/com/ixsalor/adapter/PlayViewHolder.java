/*
 * Caches the thumbnail, title, subtitle, container and footer views of a program list row, along
 * with its PlayListAdapter.
 */
package com.ixsalor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 节目列表项 ViewHolder
 */
class PlayViewHolder {

	final PlayListAdapter adapter;
	
	ImageView thumb;
	TextView title;
	TextView subtitle;
	View container;
	View footer;

	PlayViewHolder(PlayListAdapter adapter) {
		this.adapter = adapter;
	}

}
