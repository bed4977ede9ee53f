/*
 * Holds the three text views of one comment row, which CommentListAdapter caches as the row's tag.
 */
package com.ixsalor.adapter;

import android.widget.TextView;

/**
 * 评论 ViewHolder
 */
public class CommentViewHolder {

	final CommentListAdapter adapter;
	
	TextView author;
	TextView date;
	TextView message;

	public CommentViewHolder(CommentListAdapter adapter) {
		this.adapter = adapter;
	}

}
