package com.ixsalor.adapter;

import android.view.View;

import java.util.HashMap;

class MapClickListener implements View.OnClickListener {
    final NewsListAdapter3 owner;
    private final HashMap params;

    MapClickListener(NewsListAdapter3 adapter, HashMap item) {
        this.owner = adapter;
        this.params = item;
    }

    @Override
    public void onClick(View v) {
		owner.openItem(params,false);
    }
}
