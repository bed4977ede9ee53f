/*
 * Feeds a grid of six image cells. The count comes from the length of gridIcons, but only the
 * stateIcons are drawn: the cell at the owning NewsItemListAdapter's currentPosition gets the
 * first state icon and every other cell gets the second. Each getView call builds a new ImageView
 * and ignores convertView. getItem returns the same icon id that the cell shows.
 */
package com.ixsalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixsalor.R;

public class GridAdapter extends BaseAdapter{
	private Integer[] gridIcons = {R.drawable.play_button,R.drawable.play_button,R.drawable.play_button,R.drawable.play_button,R.drawable.play_button,R.drawable.play_button};
	private Integer[] stateIcons = {R.drawable.currentiteminfo_icon,R.drawable.play_button};
    private Context context;
	final NewsItemListAdapter owner;

    public GridAdapter(NewsItemListAdapter adapter, Context context) {
			  owner = adapter;
			  this.context = context;
    }
	
	@Override
	public int getCount() {
		return gridIcons.length;
	}
	@Override
	public Object getItem(int position) {
		// For example, with currentPosition 2, position 2 maps to index 0 and positions 0, 1, 3, 4
		// and 5 map to index 1.
		int i = position == owner.currentPosition ? 0 : 1;
		return stateIcons[i];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new AbsListView.LayoutParams( AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT));
		if(position == owner.currentPosition){
			imageView.setImageResource(stateIcons[0]);
		}else{
			imageView.setImageResource(stateIcons[1]);
		}
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}
	

}
