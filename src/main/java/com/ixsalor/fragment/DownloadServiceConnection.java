/*
 * Connects an AboutFragment to the download service: on connect it stores the binder, marks the
 * fragment bound, attaches the fragment's callback and starts the download.
 */
package com.ixsalor.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixsalor.service.DownloadBinder;

class DownloadServiceConnection implements ServiceConnection {
	
	final AboutFragment fragment;
	
	DownloadServiceConnection(AboutFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onServiceConnected(ComponentName className,
			IBinder service) {
		fragment.downloader = (DownloadBinder)service;
		System.out.println("服务启动!!!");
		fragment.serviceBound = true;
		fragment.downloader.setListener(fragment.callback);
		fragment.downloader.startDownload();
	}
	
	@Override
	public void onServiceDisconnected(ComponentName className) {
	  // Only the flag is cleared; the fragment keeps its downloader reference.
	  fragment.serviceBound = false;
	}
}
