/*
 * Downloads the file at the service's apkUrl to a fixed path on external storage in 1 KB chunks,
 * reporting progress through the service's handler and listener. Progress is computed before each
 * chunk is written and forwarded only when it rises by at least one point, so the handler receives
 * about one message per percent. End of stream sends message 0 and sets downloadFinished; any
 * exception sends message 2.
 */
package com.ixsalor.service;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadRunnable
    implements Runnable
{

    final DownloadService service;

    DownloadRunnable(DownloadService service)
    {
        super();
        this.service = service;
    }

    public void run()
    {
        try
        {
            HttpURLConnection conn = (HttpURLConnection)(new URL(service.apkUrl)).openConnection();
            conn.connect();
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();
            File file = new File("/sdcard/updateApkDemo/");
            if(!file.exists())
                file.mkdirs();
            File apkFile = new File("/sdcard/updateApkDemo/HeNanShouJiTai.apk");
            FileOutputStream fos = new FileOutputStream(apkFile);
            byte buf[] = new byte[1024];
            int count = 0;
            do
            {
                int numread = is.read(buf);
                count += numread;
                // Example: for a 204800-byte file, after two full reads count is 2048, the
                // fraction is 0.01 and progress becomes 1.
                float fraction = (float)count / (float)length;
                service.progress = (int)(fraction * 100F);
                Message msg = service.handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = service.progress;
                if(service.progress >= service.lastProgress + 1)
                {
                    service.handler.sendMessage(msg);
                    service.lastProgress = service.progress;
                    if(service.progressListener != null)
                        service.progressListener.onProgress(service.progress);
                }
                // A read of 0 or -1 counts as end of stream; it is checked after the progress step
                // and before the write, so nothing from that read is written.
                if(numread <= 0)
                {
                    service.handler.sendEmptyMessage(0);
                    service.downloadFinished = true;
                    break;
                }
                fos.write(buf, 0, numread);
            } while(!service.downloadFinished);
            fos.close();
            is.close();
        }
        catch(MalformedURLException e)
        {
            e.printStackTrace();
            service.handler.sendEmptyMessage(2);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            service.handler.sendEmptyMessage(2);
        }
    }
}
