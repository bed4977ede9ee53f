/*
 * Turns messages from DownloadRunnable into notification and install actions on the service's
 * looper thread. Message what 0 means the stream ended, what 1 carries a percentage in arg1, and
 * what 2 means the transfer failed. Every case updates the application's downloading flag and acts
 * on notification id 0, the entry that showDownloadNotification posts.
 */
package com.ixsalor.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.ixsalor.R;
import com.ixsalor.activity.MainActivity;

class DownloadHandler extends Handler
{

    final DownloadService service;

    DownloadHandler(DownloadService service)
    {
        super();
        this.service = service;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch(msg.what)
        {
        case 0:
            service.app.setDownloading(false);
            service.notificationManager.cancel(0);
            service.installApk();
            break;
        
        case 1:
        {
        	int progress = msg.arg1;
        	service.app.setDownloading(true);
        	// Below 100, the custom layout's text and bar are updated in place. At 100, the layout
        	// is removed and replaced with a plain completion entry that opens MainActivity with
        	// "completed" = "yes", and the service stops itself.
        	if(progress < 100)
        	{
        		RemoteViews contentView = service.notification.contentView;
        		contentView.setTextViewText(R.id.notificationPercent, progress + "%");
        		contentView.setProgressBar(R.id.notificationProgress, 100, progress, false);
        	} else
        	{
        		service.notification.flags = Notification.FLAG_AUTO_CANCEL;
        		service.notification.contentView = null;
        		Intent intent = new Intent(service.context, MainActivity.class);
        		intent.putExtra("completed", "yes");
        		PendingIntent contentIntent = PendingIntent.getActivity(service.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        		service.notification.setLatestEventInfo(service.context, "\u4E0B\u8F7D\u5B8C\u6210","\u6587\u4EF6\u5DF2\u4E0B\u8F7D\u5B8C\u6BD5", contentIntent);
        		service.downloadCompleted = true;
        		service.stopSelf();
        	}

        	// Reposts the same notification object under id 0, so the update replaces the existing
        	// entry instead of adding another.
        	service.notificationManager.notify(0, service.notification);
            break;
        }

        case 2:
            service.app.setDownloading(false);
            service.notificationManager.cancel(0);
            break;
        }
    }
}
