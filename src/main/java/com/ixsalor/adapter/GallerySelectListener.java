/*
 * Keeps the indicator dots and caption in step with the gallery: each selection position is
 * reduced modulo the gallery size, stored as selectedPos, the indicator grid is redrawn, and that
 * entry's title is shown in titleView.
 */
package com.ixsalor.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Gallery 选择事件监听器
 */
class GallerySelectListener implements AdapterView.OnItemSelectedListener {

	final ChangduanListAdapter adapter;
	
	GallerySelectListener(ChangduanListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	// 界面底部的索引号也随之改变。
	@Override
	public void onItemSelected(AdapterView parent, View v, int position,
			long id) {
		if (adapter.count != 0) {
			int pos = position % adapter.count;
			adapter.selectedPos = pos;
			// Invalidation makes the grid rebuild every dot so the new selectedPos takes effect.
			adapter.indicatorAdapter.notifyDataSetInvalidated();
			String title = (String) ((HashMap) adapter.galleryList
					.get(position % adapter.count)).get("title");
			adapter.titleView.setText(title);
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
