/*
 * Exit button handler that has the XiQu app object finish its activities and then stops
 * MusicService.
 */
package com.ixsalor.activity;

import android.content.Intent;
import android.view.View;

import com.ixsalor.XiQu;
import com.ixsalor.service.MusicService;

class ExitDialogClickListener implements View.OnClickListener {
    final ExitDialogActivity exitActivity;
    private final XiQu app;

    ExitDialogClickListener(ExitDialogActivity exitActivity, XiQu app) {
        this.exitActivity = exitActivity;
        this.app = app;
    }

	@Override
	public void onClick(View v) {
        app.finishAllActivities();
		// An explicit intent naming MusicService is enough to stop it; exitActivity serves as the
		// context.
		Intent intent = new Intent(exitActivity, MusicService.class);
		exitActivity.stopService(intent);
	}
}
