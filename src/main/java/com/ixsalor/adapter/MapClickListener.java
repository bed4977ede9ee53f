package com.ixsalor.adapter;

import android.view.View;

import java.util.HashMap;

class MapClickListener implements View.OnClickListener {
    final NewsItemListAdapter owner;
    private final HashMap params;

    MapClickListener(NewsItemListAdapter adapter, HashMap item) {
        this.owner = adapter;
        this.params = item;
    }

    @Override
    public void onClick(View v) {
		owner.openItem(params,false);
    }
}
