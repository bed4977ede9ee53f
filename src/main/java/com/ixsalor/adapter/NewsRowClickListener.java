package com.ixsalor.adapter;

import android.view.View;

import java.util.HashMap;

class NewsRowClickListener implements View.OnClickListener {
    final NewsItemListAdapter owner;
    private final HashMap params;

    NewsRowClickListener(NewsItemListAdapter adapter, HashMap item) {
        this.owner = adapter;
        this.params = item;
    }

    @Override
    public void onClick(View v) {
		owner.openItem(params,false);
    }
}
