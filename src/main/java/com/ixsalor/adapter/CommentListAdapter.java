/*
 * Binds a list of comment maps to list rows, where each element is a HashMap whose "author",
 * "dateline" and "message2" strings fill three text views of an inflated row. Rows are recycled
 * through a CommentViewHolder stored as the row's tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.ixsalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsalor.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentListAdapter extends BaseAdapter{
	
	private ArrayList comments = null;
	
	private Context context;
	private LayoutInflater inflater = null;
	
	CommentViewHolder currentHolder;
	
	public CommentListAdapter(Context context, ArrayList comments) {
		this.comments = comments;
		this.context = context;
		init();
	}
	
	/**
	 * 初始化方法
	 */
	private void init() {
		// The context is cast to Activity, so building the adapter with any other Context type
		// throws ClassCastException.
		inflater = ((Activity) context).getLayoutInflater();
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}
	
	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentHolder = null;
		// Elements must be HashMaps, or this cast fails.
		HashMap item = (HashMap) getItem(position);
		// 装载列表视图
        if (convertView == null) {
        	currentHolder = new CommentViewHolder(this);
        	convertView = inflater.inflate(R.layout.comment_list_item, null);
        	currentHolder.author = (TextView) convertView.findViewById(R.id.author);
        	currentHolder.date = (TextView) convertView.findViewById(R.id.dateline);
        	currentHolder.message = (TextView) convertView.findViewById(R.id.textView_message);
			convertView.setTag(currentHolder);
        } else {
        	// A recycled row already carries the holder tagged when it was inflated, so its views
        	// are reused without new lookups.
        	currentHolder = (CommentViewHolder) convertView.getTag();
        }
        
        // A null element leaves the recycled row's previous text in place.
        if (item != null) {
    		String author = (String) item.get("author");
            String date = (String) item.get("dateline");
            String message = (String) item.get("message2");
            
    		currentHolder.author.setText(author);
    		currentHolder.date.setText(date);
    		currentHolder.message.setText(message);
        }
		return convertView;
	}
}
