/*
 * Runs on the Timer's thread, so it posts SHOW_KEYBOARD to the activity's handler instead of
 * touching the keyboard itself.
 */
package com.ixsalor.tencent;

import java.util.TimerTask;

/**
 * 打开页面400毫秒后弹出输入法
 */
class PublishTimerTask extends TimerTask {
	final PublishActivity activity;

	PublishTimerTask(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(PublishHandler.SHOW_KEYBOARD);
	}
}
