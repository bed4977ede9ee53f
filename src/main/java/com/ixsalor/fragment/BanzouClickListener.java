/*
 * Routes clicks from the list screen's views. Tapping the empty placeholder retries the load, the
 * title menu button opens the left sliding menu and the comment block opens the right one. The
 * play block opens the now-playing detail screen, or shows a toast when no id is stored under
 * "isPlayingId".
 */
package com.ixsalor.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;

class BanzouClickListener implements View.OnClickListener {

	final BanzouFragment banzouFragment;
	
	BanzouClickListener(BanzouFragment banzouFragment) {
		this.banzouFragment = banzouFragment;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.emptyImage:
			case R.id.emptyView:
				banzouFragment.loadData();
				break;
			case R.id.title_menu_button:
				banzouFragment.showMenu();
				break;
			case R.id.playBlock:
				// The stored id defaults to an empty string, so an empty value means nothing has
				// been started yet.
				String isPlayingId = banzouFragment.prefs.getString("isPlayingId", "");
				if(isPlayingId == "" || isPlayingId.equals("")){
					// getString needs the fragment to be attached to an activity, so the toast is
					// skipped once it has detached.
					if(banzouFragment.isAdded()){
		        		Toast.makeText(banzouFragment.context, banzouFragment.getString(R.string.has_not_started_play), Toast.LENGTH_SHORT).show();
		        	}
				}else{
					XiQu app = (XiQu) banzouFragment.context.getApplicationContext();
					app.setCategory("title");
					MainActivity mainActivity = (MainActivity) banzouFragment.getActivity();
					mainActivity.showNewsDetail(true);
				}
				break;
			case R.id.commentBlock:
				banzouFragment.showSecondaryMenu();
				break;
		}
	}

}
