/*
 * Handles the share result posted by ShareTask: it hides the progress dialog, then reads retCode
 * and retMsg from the message data. A success shows a toast, dismisses the dialog and closes the
 * activity; a failure shows a toast and leaves the activity open.
 */
package com.ixsalor.sinaweibo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixsalor.database.CommonUtil;

class ShareResultHandler extends Handler {
	final SinaPublishActivity activity;
	ShareResultHandler(SinaPublishActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.progressDialog.hide();
    	Bundle data = msg.getData();
    	int retCode = data.getInt("retCode");
    	String retMsg = data.getString("retMsg");
        // Only 1 is success, and ShareTask sends -1 whenever the share call throws.
        if (retCode == 1) {
			Toast.makeText(activity.appContext, "分享成功。", Toast.LENGTH_SHORT).show();
			activity.progressDialog.dismiss();
			activity.finish();
        }else {
			// The failure toast adds retMsg only when it is not blank.
			if (CommonUtil.isBlankString(retMsg)) {
				Toast.makeText(activity.appContext, "分享失败。", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.appContext, "分享失败，" + retMsg,
						Toast.LENGTH_SHORT).show();
			}
		}  
	}
}
