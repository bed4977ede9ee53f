/*
 * Feeds the indicator grid under the gallery with one dot per cell, drawing the selected icon at
 * the adapter's selectedPos and the unselected icon elsewhere. GallerySelectListener updates
 * selectedPos and invalidates this adapter, which redraws the dots. The cell count comes from
 * placeholderIcons, six entries, not from the number of gallery images.
 */
package com.ixsalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixsalor.R;

/**
 * 指示条图标适配器
 */
public class GalleryIndicatorAdapter extends BaseAdapter {
	
	/**
	 * Owning list adapter, read only for selectedPos.
	 */
	final ChangduanListAdapter adapter;
	/**
	 * 占位图标
	 */
	private Integer[] placeholderIcons = { R.drawable.gallery_non_selected_icon,
			R.drawable.gallery_non_selected_icon,
			R.drawable.gallery_non_selected_icon,
			R.drawable.gallery_non_selected_icon,
			R.drawable.gallery_non_selected_icon,
			R.drawable.gallery_non_selected_icon};
	
	/**
	 * Index 0 is the selected dot, index 1 the unselected dot.
	 */
	private Integer[] dotIcons = {R.drawable.gallery_selected_icon,R.drawable.gallery_non_selected_icon} ;
	
	
	private Context context;

	public GalleryIndicatorAdapter(ChangduanListAdapter adapter, Context context) {
		super();
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Always six, the length of placeholderIcons.
		return placeholderIcons.length;
	}

	@Override
	public Object getItem(int position) {
		return dotIcons[position==adapter.selectedPos?0:1];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT); 
		imageView.setLayoutParams(params);
		// A fresh ImageView per call; only the cell matching selectedPos gets the selected icon.
		if (position == adapter.selectedPos) { 
			imageView.setImageResource(dotIcons[0]);
		}else{
			imageView.setImageResource(dotIcons[1]);
		}
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}
}
