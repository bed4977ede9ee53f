/*
 * Turns message code 100 into showing dialog 4 on the Authorize activity, while other codes do
 * nothing.
 */
package com.ixsalor.tencent;

import android.os.Handler;
import android.os.Message;

class AuthorizeHandler extends Handler{
	final Authorize authorize;
	
	AuthorizeHandler(Authorize authorize){
		this.authorize=authorize;
	}
	
	/**
	 * 消息处理
	 * 收到消息100时显示对话框
	 * @param msg  消息
	 */
	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		switch(msg.what){
			// RetryClickListener sends this code when no network is available.
			case 100:
				authorize.showDialog(4);
				break;
		}
	}
}
