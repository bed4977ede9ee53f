/*
 * Handles clicks for the category pager screen. A retry starts an IndexLoadTask when online, and
 * when offline it falls back to the categories stored in the database. The menu buttons and hint
 * images open the side menus and record "hasShowLeft" or "hasShowRight". Once both are recorded,
 * the divider is hidden and the touch view is enabled. The play block behaves as on the list
 * screen.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.database.CommonUtil;

class ChangduanClickListener implements View.OnClickListener {

	final ChangduanFragment changduanFragment;
	
	ChangduanClickListener(ChangduanFragment changduanFragment) {
		this.changduanFragment = changduanFragment;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.emptyImage:
			case R.id.emptyView:
				if(CommonUtil.getNetworkType(changduanFragment.context) != 0){
					new IndexLoadTask(changduanFragment).execute();
				}else{
					// The offline fallback fills the pager from the database with type "duan" and
					// refreshes the indicator, so the tabs match the pages.
					changduanFragment.channels = XiQu.dbHelper.getChangduanCategories();
					if(changduanFragment.channels != null && changduanFragment.channels.size() > 0){
						changduanFragment.emptyView.setVisibility(View.GONE);
						changduanFragment.emptyImage.setVisibility(View.GONE);
						changduanFragment.viewPager.setVisibility(View.VISIBLE);
						changduanFragment.pagerAdapter.setItems(changduanFragment.channels);
						changduanFragment.pagerAdapter.setType("duan");
						changduanFragment.pagerAdapter.notifyDataSetChanged();
						changduanFragment.tabIndicator.notifyDataSetChanged();
					}else{
						changduanFragment.emptyView.setVisibility(View.VISIBLE);
						changduanFragment.emptyImage.setVisibility(View.VISIBLE);
						changduanFragment.viewPager.setVisibility(View.GONE);
			        	if(changduanFragment.isAdded()){
			        		Toast.makeText(changduanFragment.context, changduanFragment.getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
			        	}
					}
				}
				break;
			case R.id.title_menu_button:
			case R.id.leftHintImage:
				// Opening the left menu once dismisses both the left hint and the pager hint.
				changduanFragment.leftHintImage.setVisibility(View.GONE);
				changduanFragment.pagerHintView.setVisibility(View.GONE);
				changduanFragment.showMenu();
				changduanFragment.prefsEditor.putBoolean("hasShowLeft", true);
				changduanFragment.prefsEditor.commit();
				// If the right menu was already opened, both hints are done and touch is unlocked.
				// Otherwise the right hint starts pulsing, and rightHintAnimated keeps it from
				// restarting on later taps.
				if(changduanFragment.prefs.getBoolean("hasShowRight", false)){
					changduanFragment.dividerView.setVisibility(View.GONE);
					changduanFragment.touchView.setTouchEnabled(true);
				}else{
					if(! changduanFragment.rightHintAnimated){
						changduanFragment.rightHintImage.setVisibility(View.VISIBLE);
						changduanFragment.rightHintAnimated = true;
						// Scales from 120% down to 80% around the center, for one second per
						// cycle, repeated 100 times.
						ScaleAnimation	animation = new ScaleAnimation(1.2f, 0.8f, 1.2f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						animation.setDuration(1000);
						animation.setRepeatCount(100);
						changduanFragment.rightHintImage.startAnimation(animation);
					}
				}
				break;
			case R.id.playBlock:
				String isPlayingId = changduanFragment.prefs.getString("isPlayingId", "");
				// An empty stored id means nothing has been started yet.
				if(isPlayingId == "" || isPlayingId.equals("")){
					if(changduanFragment.isAdded()){
		        		Toast.makeText(changduanFragment.context, changduanFragment.getString(R.string.has_not_started_play), Toast.LENGTH_SHORT).show();
		        	}
				}else{
					XiQu app = (XiQu) changduanFragment.context.getApplicationContext();
					app.setCategory("title");
					MainActivity mainActivity = (MainActivity) changduanFragment.getActivity();
					mainActivity.showNewsDetail(true);
				}
				break;
			case R.id.commentBlock:
			case R.id.rightHintImage:
				changduanFragment.rightHintImage.setVisibility(View.GONE);
				changduanFragment.showSecondaryMenu();
				changduanFragment.prefsEditor.putBoolean("hasShowRight", true);
				changduanFragment.prefsEditor.commit();
				// Only the left flag needs checking, because the right one was just written.
				if(changduanFragment.prefs.getBoolean("hasShowLeft", false)){
					changduanFragment.dividerView.setVisibility(View.GONE);
					changduanFragment.touchView.setTouchEnabled(true);
				}
				break;
		}
	}

}
