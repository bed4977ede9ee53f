/*
 * Turns a gallery click into a what 0 message that carries the raw position under "pos" and sends
 * it to the adapter's clickHandler, so the item opens from the handler's queue rather than inside
 * the click callback.
 */
package com.ixsalor.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class NewsGalleryClickListener implements AdapterView.OnItemClickListener {

    final NewsItemListAdapter adapter;

    NewsGalleryClickListener(NewsItemListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        Bundle data = new Bundle();
        data.putInt("pos", position);

        Message msg = new Message();
        msg.what = 0;
        msg.setData(data);
        adapter.clickHandler.sendMessage(msg);

    }

}
