package com.ixsalor.service;

// Referenced classes of package com.ixsalor.service:
//            DownloadBinder

class DownloadThread extends Thread
{

    final DownloadBinder binder;

    DownloadThread(DownloadBinder downloadbinder)
    {
        super();
        binder = downloadbinder;
    }

    public void run()
    {
        binder.service.startDownload();
    }
}
