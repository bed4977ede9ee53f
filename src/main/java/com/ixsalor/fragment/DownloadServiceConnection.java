package com.ixsalor.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixsalor.service.DownloadBinder;

class DownloadServiceConnection implements ServiceConnection {
	
	final AboutFragment player;
	
	DownloadServiceConnection(AboutFragment player) {
		this.player = player;
	}
	
	@Override
	public void onServiceConnected(ComponentName className,
			IBinder service) {
		player.downloader = (DownloadBinder)service;
		System.out.println("服务启动!!!");
		player.serviceBound = true;
		player.downloader.setListener(player.callback);
		player.downloader.startDownload();
	}
	
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
	  player.serviceBound = false;
	}
}
