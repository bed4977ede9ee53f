/*
 * Stand-in for Umeng update's listener (com.umeng.update.UmengUpdateListener): hears the answer of an update
 * check (status 0 a new version, 1 none, 2 a new version off wifi, 3 time-out).
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
