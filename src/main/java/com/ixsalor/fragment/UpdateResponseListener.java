/*
 * Handles Umeng update-check results for the settings screen: statuses 0 and 2 show Umeng's update
 * dialog, and 1 and 3 show no-new-version or timeout toasts.
 */
package com.ixsalor.fragment;

import android.widget.Toast;

import com.ixsalor.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResponseListener implements UmengUpdateListener {
	final SettingFragment fragment;
	
	UpdateResponseListener(SettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Statuses outside 0–3 do nothing.
		switch (updateStatus) {
		case 0:
			UmengUpdateAgent.showUpdateDialog(fragment.context, updateInfo);
			break;
		case 1:
			// Toasts only while the fragment is attached, because getString throws on a detached
			// fragment and the result may arrive after removal.
			if (fragment.isAdded()) {
				Toast.makeText(fragment.context, fragment.getString(R.string.no_new_version), Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			UmengUpdateAgent.showUpdateDialog(fragment.context, updateInfo);
			break;
		case 3:
			if (fragment.isAdded()) {
				Toast.makeText(fragment.context, fragment.getString(R.string.update_timeout), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
