package com.ixsalor.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

class ShareDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final NewsDetailFragment host;

    ShareDialogListener(NewsDetailFragment newsdetailfragment)
    {
        super();
        host = newsdetailfragment;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        switch (i)
        {
        case 0:
            host.shareToSinaWeibo();
            break;

        case 1:
            host.shareToTencentWeibo();
            break;

        case 2:
            host.shareToWx(0);
            break;

        case 3:
            // Timeline sharing needs the WeChat app and a version that supports it
            if (!host.wxApi.isWXAppInstalled())
            {
                Toast.makeText(host.context, host.getString(2131230779), 1).show();
                break;
            }
            if (!host.isTimelineSupported())
                Toast.makeText(host.context, host.getString(2131230780), 1).show();
            else
                host.shareToWx(1);
            break;

        default:
            break;
        }
        dialoginterface.dismiss();
    }
}
