/*
 * Reads a location without waiting for a new fix and passes it to the activity's handler as a
 * LOCATION message.
 */
package com.ixsalor.tencent;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Message;

/**
 * 取当前位置（最近一次的网络或GPS定位），结果交给PublishHandler
 */
class PublishRunnable implements Runnable {
	final PublishActivity activity;

	PublishRunnable(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LocationManager manager = (LocationManager) activity.appContext.getSystemService(Context.LOCATION_SERVICE);
		// getLastKnownLocation only returns a cached fix. The network provider is tried first and
		// GPS second; if both are null, null is still sent and the handler reports failure.
		Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null)
			location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Message msg = activity.handler.obtainMessage(PublishHandler.LOCATION, location);
		activity.handler.sendMessage(msg);
	}
}
