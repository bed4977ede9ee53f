/*
 * Runs the share off the UI thread and reports back through the activity's handler. The text
 * posted is the edit box content, two spaces, the app short link and the activity's attachment. It
 * goes out alone or with the image at XiQu.picImagePath. retCode is 1 when the share call returns
 * and -1 when it throws, with the exception message as retMsg.
 */
package com.ixsalor.sinaweibo;

import android.os.Bundle;
import android.os.Message;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.database.CommonUtil;

import java.io.File;

class ShareTask implements Runnable{

    final SinaPublishActivity activity;
	ShareTask(SinaPublishActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		int retCode;
        String retMsg = null;
        SinaPrefKeys mgr = SinaPrefKeys.getRequestManager();
        File tmpImage = new File(XiQu.picImagePath);
        // Text only is sent if any check fails: blank image URI, hidden preview, no mounted SD
        // card or a missing image file. The image goes out only when all four pass.
        if (CommonUtil.isBlankString(activity.imageUri) || !activity.imagePreview.isShown() || !CommonUtil.isSdCardMounted() || !tmpImage.exists())
          try
          {
        	  retMsg = AuthHelper.shareWeibo(activity.appContext, mgr, SinaPrefKeys.getAppKey(), activity.contentEdit.getText().toString() + "  " + activity.getString(R.string.app_shortlink) + activity.attachment, "", "");
            retCode = 1;
          } catch (ShareException se) {
        	  se.printStackTrace();
            retCode = -1;
            retMsg = se.getMessage();
          } catch (Exception e) {
        	  e.printStackTrace();
            retCode = -1;
            retMsg = e.getMessage();
          }
        else
          try {
            retMsg = AuthHelper.shareWeiboWithImage(activity.appContext, mgr, SinaPrefKeys.getAppKey(), XiQu.picImagePath, activity.contentEdit.getText().toString() + "  " + activity.getString(R.string.app_shortlink) + activity.attachment, "", "");
            retCode = 1;
          } catch (ShareException se) {
            retCode = -1;
            retMsg = se.getMessage();
          } catch (Exception e) {
            retCode = -1;
            retMsg = e.getMessage();
          }

        // retCode and retMsg are packed under the keys that ShareResultHandler reads. On success,
        // retMsg holds whatever the share call returned.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("retCode", retCode);
        data.putString("retMsg", retMsg);

        msg.setData(data);
        activity.handler.sendMessage(msg);
	}

}
