/*
 * A thread whose only job is to call the service's startDownload, which starts another thread for
 * the transfer.
 */
package com.ixsalor.service;

class DownloadThread extends Thread
{

    final DownloadBinder binder;

    DownloadThread(DownloadBinder binder)
    {
        super();
        this.binder = binder;
    }

    public void run()
    {
        binder.service.startDownload();
    }
}
