/*
 * One click handler for the settings screen and its clear-cache dialog, chosen by the clicked
 * view's id. It shows the dialog stretched to the display width, or pops the screen while turning
 * sliding-menu swipes back on. It can also start the update check or open the collection screen.
 * On confirm it starts ClearCacheTask, and on close it dismisses the dialog.
 */
package com.ixsalor.fragment;

import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.ixsalor.R;
import com.ixsalor.activity.MainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class SettingClickListener implements OnClickListener {
	final SettingFragment fragment;
	
	SettingClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
    	Display display = fragment.activity.getWindowManager().getDefaultDisplay();
    	WindowManager.LayoutParams layoutParams;
        switch (v.getId()) {
            case R.id.setting_row_clear:
            	fragment.clearCacheDialog.show();
            	// The width is widened to the full display width after show(); createDialog set
            	// only the top offset and gravity.
            	layoutParams = fragment.clearCacheDialog.getWindow().getAttributes();
            	layoutParams.width = display.getWidth();
            	fragment.clearCacheDialog.getWindow().setAttributes(layoutParams);
            	break;
            case R.id.hambuger_menu:
            	((MainActivity) fragment.getActivity()).popFragment();
            	fragment.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            	((MainActivity) fragment.getActivity()).popFragment();
            	break;
            case R.id.setting_update:
            	fragment.checkUpdate();
            	break;
            case R.id.setting_feedback:
            	((MainActivity) fragment.getActivity()).showCollection();
            	break;
            case R.id.dialog_confirm:
            	// A new task is made on each confirm because an AsyncTask instance can run only
            	// once; the dialog stays open until the task's result handler dismisses it.
            	new ClearCacheTask(fragment).execute();
            	break;
            case R.id.dialog_close:
            	fragment.clearCacheDialog.dismiss();
            	break;
        }
    }
}
