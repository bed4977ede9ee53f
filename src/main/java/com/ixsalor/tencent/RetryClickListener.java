/*
 * When the network is available, a dialog click reloads authorize.url in the activity's WebView;
 * otherwise it sends message 100 to authorize.handler.
 */
package com.ixsalor.tencent;

import android.content.DialogInterface;
import android.os.Message;

import com.tencent.weibo.sdk.android.api.util.Util;

class RetryClickListener implements DialogInterface.OnClickListener{
	final Authorize authorize;
	
	RetryClickListener(Authorize authorize){
		this.authorize=authorize;
	}
	@Override
	public void onClick(DialogInterface dialog, int which){
		if(Util.isNetworkAvailable(authorize))
			authorize.webView.loadUrl(authorize.url);
		else{
			// Message.obtain takes a message from the shared pool rather than allocating a new
			// one.
			Message msg = Message.obtain();
			msg.what=100;
			authorize.handler.sendMessage(msg);
		}
	}
}
