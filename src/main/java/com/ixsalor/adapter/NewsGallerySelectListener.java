/*
 * When the gallery selection changes, reduces the position modulo newsCount and stores it as
 * currentPosition. It then invalidates the dot grid's adapter and shows that item's "title" in
 * titleView. With no news items it returns and changes nothing.
 */
package com.ixsalor.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class NewsGallerySelectListener implements AdapterView.OnItemSelectedListener {

    final NewsItemListAdapter adapter;

    NewsGallerySelectListener(NewsItemListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position,
            long id) {
        if (adapter.newsCount == 0)
            return;
        adapter.currentPosition = position % adapter.newsCount;
        adapter.gridAdapter.notifyDataSetInvalidated();
        HashMap item = (HashMap) adapter.newsList.get(position % adapter.newsCount);
        String titleText = (String) item.get("title");
        adapter.titleView.setText(titleText);

    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
