/*
 * Runs on the thread the handler was created on and applies results to PublishActivity there.
 * Timer and worker threads send it SHOW_KEYBOARD or LOCATION instead of touching views themselves.
 */
package com.ixsalor.tencent;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 发表页面消息处理
 * SHOW_KEYBOARD：弹出输入法；LOCATION：定位结果（msg.obj为Location，定位失败时为null）
 */
class PublishHandler extends Handler {
	static final int SHOW_KEYBOARD = 1;
	static final int LOCATION = 2;

	final PublishActivity activity;

	PublishHandler(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SHOW_KEYBOARD:
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Opens the soft keyboard for contentEdit.
			manager.showSoftInput(activity.contentEdit, 0);
			break;
		case LOCATION:
			// A null location is stored as well, clearing any earlier fix. The location button
			// shows as selected only when a fix exists, and the toast reports success or failure
			// accordingly.
			activity.location = (Location) msg.obj;
			activity.locationButton.setSelected(activity.location != null);
			Toast.makeText(activity, activity.location != null ? "定位成功" : "定位失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
