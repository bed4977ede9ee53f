/*
 * Handles the play icon on the settings screen. With no stored isPlayingId it toasts a prompt if
 * the fragment is attached; otherwise it sets the application category to "title" and opens the
 * detail screen through MainActivity.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;

class SettingPlayClickListener implements OnClickListener {
	final SettingFragment fragment;
	
	SettingPlayClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
        String currentId = fragment.prefs.getString("isPlayingId", "");
        // loadSettings sets prefs before this listener is attached. Empty, which is also the
        // default for a missing key, means no track id is stored.
        if (currentId == "" || currentId.equals("")) {
            if (fragment.isAdded()) Toast.makeText(fragment.context, fragment.getString(R.string.play_prompt), Toast.LENGTH_SHORT).show();
        } else {
            XiQu xiQu = (XiQu) fragment.context.getApplicationContext();
            xiQu.setCategory("title");
            ((MainActivity) fragment.getActivity()).showNewsDetail(true);
        }
	}

}
