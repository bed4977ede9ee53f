package com.ixsalor.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixsalor.service.DownloadBinder;

class MusicConnection implements ServiceConnection {
	
	final AboutFragment player;
	
	MusicConnection(AboutFragment player) {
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
