/*
 * Maps the share dialog's item index to a share action on NewsDetailFragment. Items 0 and 1 call
 * the two Weibo methods, 2 calls shareToWx(0), and 3 calls shareToWx(1) only after its checks. The
 * dialog is dismissed after every choice, including when a check fails and only a toast is shown.
 */
package com.ixsalor.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixsalor.R;

class ShareDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final NewsDetailFragment host;

    ShareDialogListener(NewsDetailFragment newsdetailfragment)
    {
        super();
        host = newsdetailfragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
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
                Toast.makeText(host.context, host.getString(R.string.weixin_not_installed), Toast.LENGTH_LONG).show();
                // This break leaves the switch rather than the method, so the dialog is still
                // dismissed below.
                break;
            }
            if (!host.isTimelineSupported())
                Toast.makeText(host.context, host.getString(R.string.weixin_timeline_unsupported), Toast.LENGTH_LONG).show();
            else
                host.shareToWx(1);
            break;

        default:
            break;
        }
        dialog.dismiss();
    }
}
