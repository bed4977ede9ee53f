/*
 * Bound service that fetches and installs an update package. A client binds, gets the
 * DownloadBinder and calls startDownload, which posts an ongoing notification and starts
 * DownloadThread; that thread calls startDownload here, which runs DownloadRunnable on yet another
 * thread. The runnable posts progress to DownloadHandler, which updates the notification and
 * finally calls installApk. The package-private fields are the state these classes share.
 */
package com.ixsalor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.fragment.DownloadProgressListener;

import java.io.File;

public class DownloadService extends Service
{
    /**
     * Last computed percentage (0 to 100); lastProgress holds the last one forwarded, and
     * DownloadBinder resets both before each start.
     */
    int progress;
    private DownloadBinder binder;
    Context context;
    Thread downloadThread;
    /**
     * Set by DownloadRunnable when the stream ends, which also stops its read loop.
     */
    boolean downloadFinished;
    XiQu app;
    DownloadProgressListener progressListener;
    Notification notification;
    NotificationManager notificationManager;
    String apkUrl;
    boolean downloadCompleted;
    Handler handler;
    private Runnable downloadTask;
    int lastProgress;

    public DownloadService()
    {
        apkUrl = "http://203.0.113.5:83/download/shoujidiantai/4.0.5/HeNanShouJiTai_4.0.5.apk";
        downloadCompleted = false;
        context = this;
        // Created in the constructor, so the handler is bound to the looper of the thread that
        // constructs the service, which is the main thread for a system-created service.
        handler = new DownloadHandler(this);
        lastProgress = 0;
        downloadTask = new DownloadRunnable(this);
    }

    final void startDownload()
    {
        // Must be cleared before the thread starts, because the runnable's loop exits as soon as
        // this is true.
        downloadFinished = false;
        startDownloadThread();
    }

    final void showDownloadNotification()
    {
        long when = System.currentTimeMillis();
        notification = new Notification(R.drawable.down, "开始下载", when);
        // FLAG_ONGOING_EVENT keeps the entry in place until DownloadHandler replaces it with an
        // auto-cancel entry at 100%.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.download_notification);
        rv.setTextViewText(R.id.notificationTitle, getResources().getString(R.string.app_name));
        notification.contentView = rv;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(0, notification);
    }

    private void startDownloadThread()
    {
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    final void installApk()
    {
        File apkfile = new File("/sdcard/updateApkDemo/HeNanShouJiTai.apk");
        if(apkfile.exists())
        {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The installer needs a new task because context is the service, not an activity; the
            // listener receives "finish" only when the file exists.
            i.setDataAndType(Uri.parse("file://" + apkfile), "application/vnd.android.package-archive");
            context.startActivity(i);
            if(progressListener != null)
                progressListener.onProgress("finish");
        }
    }

    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    public void onCreate()
    {
        super.onCreate();
        binder = new DownloadBinder(this);
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        app = (XiQu)getApplication();
        // A stored "apkUrl" preference replaces the built-in address; it is read once, when the
        // service is created.
        apkUrl = getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE).getString("apkUrl", apkUrl);
    }

    public void onDestroy()
    {
        super.onDestroy();
        app.setDownloading(false);
    }

    public void onRebind(Intent intent)
    {
        super.onRebind(intent);
    }

    public boolean onUnbind(Intent intent)
    {
        return super.onUnbind(intent);
    }

}
