/*
 * Client handle returned by DownloadService.onBind: it starts at most one download at a time,
 * registers a progress listener and reports whether the transfer has ended.
 */
package com.ixsalor.service;

import android.os.Binder;

import com.ixsalor.fragment.DownloadProgressListener;

public class DownloadBinder extends Binder
{

    final DownloadService service;

    public DownloadBinder(DownloadService service)
    {
        super();
        this.service = service;
    }

    public void startDownload()
    {
        // DownloadThread calls service.startDownload, which replaces downloadThread with the
        // thread doing the actual transfer, so this check ends up watching that thread.
        if(service.downloadThread == null || !service.downloadThread.isAlive())
        {
            service.progress = 0;
            service.lastProgress = 0;
            service.showDownloadNotification();
            Thread thread = new DownloadThread(this);
            service.downloadThread = thread;
            thread.start();
        }
    }

    public void setListener(DownloadProgressListener listener)
    {
        service.progressListener = listener;
    }

    public boolean isDownloadFinished()
    {
        return service.downloadFinished;
    }
}
