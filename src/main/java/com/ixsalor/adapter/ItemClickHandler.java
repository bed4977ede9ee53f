/*
 * Handles gallery clicks queued as what 0 messages by opening the matching newsList item without
 * music; other message codes are ignored.
 */
package com.ixsalor.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class ItemClickHandler extends Handler {

    final NewsItemListAdapter adapter;

    ItemClickHandler(NewsItemListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            Bundle data = msg.getData();
            int position = data.getInt("pos");
            // The raw gallery position is wrapped into newsList, so with four news items a
            // position of 9 opens index 1.
            HashMap item = (HashMap) adapter.newsList.get(position % adapter.newsCount);
            adapter.openItem(item, false);
            break;

        }

    }

}
