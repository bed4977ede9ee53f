/*
 * Click handler for one row of NewsItemListAdapter: it keeps that row's HashMap and passes it,
 * with false as the second argument, to the owner's openItem on each click.
 */
package com.ixsalor.adapter;

import android.view.View;

import java.util.HashMap;

class NewsRowClickListener implements View.OnClickListener {
    final NewsItemListAdapter owner;
    private final HashMap item;

    NewsRowClickListener(NewsItemListAdapter adapter, HashMap item) {
        this.owner = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
		owner.openItem(item,false);
    }
}
