/*
 * Runs prepareNextItem on a background thread and acts on the resulting map on the main thread.
 * When an adjacent item exists, it becomes the application's now-playing item, goes to
 * NewsDetailFragment's handler as message what 1, and is passed to playItem. Otherwise a toast
 * says there is no next or previous item, depending on the tag.
 */
package com.ixsalor.service;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.fragment.NewsDetailFragment;

import java.util.HashMap;

class PlayNextTask extends AsyncTask
{
    final MusicService service;

    PlayNextTask(MusicService service)
    {
        super();
        this.service = service;
    }

    protected HashMap loadItem(String args[])
    {
        return service.prepareNextItem(args[0]);
    }

    protected void handleResult(HashMap result)
    {
        super.onPostExecute(result);
        if(result != null)
        {
            String attachment = "";
            String nextId = (String)result.get("nextid");
            String tag = (String)result.get("tag");
            String nid = (String)result.get("nid");
            // prepareNextItem returns "" as nextid when nothing was found, so a length above 1
            // marks a real item.
            boolean hasNext = nextId != null && nextId.length() > 1;
            if(hasNext)
            {
                if(nid.equals("1"))
                    service.app.setDetailMap(result);
                service.app.setNowPlayingMap(result);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                NewsDetailFragment.handler.sendMessage(msg);
                attachment = (String)result.get("myradio");
                service.playItem(attachment, nextId, nid);
            } else
            if(tag.equals("next"))
                Toast.makeText(service, service.getString(R.string.no_next), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(service, service.getString(R.string.no_pre), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object... args) {
        // With the raw AsyncTask type, the varargs array is the String[] passed to execute, such
        // as {"next"}, so the cast holds.
        return loadItem((String[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((HashMap) result);
    }

}
