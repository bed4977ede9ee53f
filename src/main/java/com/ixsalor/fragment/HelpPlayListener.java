/*
 * Opens the now-playing detail view from the help title bar: an empty stored "isPlayingId" yields
 * only a no-playlist toast, shown while attached. Otherwise it sets the application category to
 * "title" and asks MainActivity to show the detail view.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;

class HelpPlayListener implements View.OnClickListener {

	final HelpFragment fragment;

	HelpPlayListener(HelpFragment helpfragment) {
		super();
		this.fragment = helpfragment;
	}

	public void onClick(View v) {
		String isPlayingId=fragment.prefs.getString("isPlayingId", "");
		if (isPlayingId== "" || isPlayingId.equals("")) {
			if(fragment.isAdded()){
			Toast.makeText(fragment.context, fragment.getString(R.string.noplaylist),
					Toast.LENGTH_SHORT).show();
			}
			return;
		}
		XiQu application=(XiQu) fragment.context.getApplicationContext();
		application.setCategory("title");	
		((MainActivity)fragment.getActivity()).showNewsDetail(true);	
	}

}
