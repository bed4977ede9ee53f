package com.ixsalor.service;

// Referenced classes of package com.ixsalor.service:
//            DownloadBinder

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
