/*
 * Click listener that starts the download: it hides the fragment's button, shows its progress bar,
 * then starts DownloadService and binds to it through the fragment's service connection.
 */
package com.ixsalor.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalor.service.DownloadService;

class DownloadStartClickListener implements OnClickListener {
	final AboutFragment fragment;
	
	DownloadStartClickListener(AboutFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
        fragment.button.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);

        Intent intent = new Intent(fragment.activity, DownloadService.class);
        // Starting the service before binding keeps it running after unbinding; otherwise
        // BIND_AUTO_CREATE ties its lifetime to the connection.
        fragment.activity.startService(intent);
        fragment.activity.bindService(intent, fragment.serviceConnection,
                Context.BIND_AUTO_CREATE);
    }
}
