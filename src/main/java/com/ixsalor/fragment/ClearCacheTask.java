/*
 * Clears the image cache on a worker thread for SettingFragment. Back on the main thread it closes
 * the confirm dialog, shows 0KB on success, and toasts success or failure; the two overrides just
 * forward to clearCache and showResult.
 */
package com.ixsalor.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.database.CacheUtil;

class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {
	final SettingFragment fragment;
	
	ClearCacheTask(SettingFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The Boolean from CacheUtil.clearAllCache decides which branch showResult takes.
	 */
	protected Boolean clearCache(Void... params) {
		return CacheUtil.clearAllCache(fragment.context, XiQu.imageCacheDir);
	}
	
	protected void showResult(Boolean result) {
		super.onPostExecute(result);
		// Dismissed before the result is checked, so the dialog closes on failure too.
		fragment.clearCacheDialog.dismiss();
		if (result) {
			// The label is set to 0KB directly instead of measuring the cache again.
			fragment.cacheSizeView.setText("0KB");
			// isAdded guards getString, which throws once the fragment is detached; the dialog and
			// label are still touched in that case.
			if (fragment.isAdded()) {
				Toast.makeText(fragment.context, fragment.getString(R.string.clear_cache_success), Toast.LENGTH_SHORT).show();
			}
		} else {
			if (fragment.isAdded()) {
				Toast.makeText(fragment.context, fragment.getString(R.string.clear_cache_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return clearCache(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}
	
	@Override
    protected void onPreExecute() {
		super.onPreExecute();
	}
}
