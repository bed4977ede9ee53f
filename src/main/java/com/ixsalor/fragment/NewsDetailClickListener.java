/*
 * Handles clicks on the news detail page's buttons and on its options dialog, branching on the
 * view id. Back pops the fragment, sharing needs a network connection, and the category option
 * needs a now-playing map. Collecting toggles the item's playId in both the database and the
 * `collected` preference set, with XiQu.collected choosing the direction. updateCollected then
 * refreshes the flag and the option label.
 */
package com.ixsalor.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.database.DatabaseHelper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

class NewsDetailClickListener implements View.OnClickListener {
	
	final NewsDetailFragment fragment;
	
	NewsDetailClickListener(NewsDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Read once up front; the category and collect options do nothing when it is null.
		HashMap<String, String> map = fragment.app.getNowPlayingMap();
		switch (v.getId()) {
			case R.id.menu_button:
				((MainActivity) fragment.getActivity()).popFragment();
				// The page turns sliding-menu touch off on entry, so leaving turns it back on.
				fragment.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				break;
			case R.id.more_button:
				fragment.shareDialog.show();
            	Window window = fragment.shareDialog.getWindow();
        		window.getAttributes();
        		// Moves the dialog to the top-right after show, replacing the top-left gravity
        		// that createDialog set.
        		window.setGravity(Gravity.RIGHT | Gravity.TOP);
				break;
			case R.id.no_network_icon:
				// A network type of 0 is the offline case, and only then does the icon react, with
				// a toast.
				if (CommonUtil.getNetworkType(fragment.context) == 0) {
	        		// isAdded guards getString, which needs an attached activity.
	        		if (fragment.isAdded())
	        			Toast.makeText(fragment.context, 
	        					fragment.getString(R.string.no_network_toast), 
								Toast.LENGTH_SHORT).show();
				} 
				break;
			case R.id.share_option:
				fragment.shareDialog.dismiss();
				if (CommonUtil.getNetworkType(fragment.context)
	            		!= 0) {
					fragment.showShareDialog();
            	} else {
            		if (fragment.isAdded())
	        			Toast.makeText(fragment.context, 
	        					fragment.getString(R.string.no_network_toast), 
								Toast.LENGTH_SHORT).show();
            	}
				break;
			case R.id.share_category_option:
				fragment.shareDialog.dismiss();
					
	            if (map != null) {
	            	// "title" makes the next loadArticle show the stored detail map rather than
	            	// build a URL.
	            	fragment.app.setCategory("title");
	            	String typeid = map.get("typeid");
	            	((MainActivity) fragment.getActivity()).showComments(typeid);
	            }
            	
            	break;
			case R.id.share_collect_option:
				fragment.shareDialog.dismiss();
				if (map == null)
					break;
            	
            	// Read with an empty default, edited in place and written back whole.
            	Set<String> collectedSet = CommonUtil.getStringSet(fragment.preferences, "collected", new HashSet<String>());
            	fragment.playId = map.get("playId");
            	if (XiQu.dbHelper == null)
            		XiQu.dbHelper = new DatabaseHelper(fragment.context);
            	
            	// updateCollected set this flag for the item being shown, so true means this tap
            	// uncollects it.
            	if (fragment.app.collected) {
            		if (collectedSet != null && collectedSet.contains(fragment.playId)) {
            			XiQu.dbHelper.removeCollection(fragment.playId);
                		collectedSet.remove(fragment.playId);
                		CommonUtil.putStringSet(fragment.preferencesEditor, "collected", collectedSet);
                		fragment.preferencesEditor.commit();
                		if (fragment.isAdded())
                			Toast.makeText(fragment.context, fragment.getString(R.string.uncollect_successful_hint), 
                					Toast.LENGTH_SHORT).show();
                	}
                	
            	} else {
            		// Adds only when the id is absent, so repeated taps insert no duplicate; the
            		// success toast shows either way.
            		if (collectedSet == null || !collectedSet.contains(fragment.playId)) {
            			map = new HashMap<String, String>(map); // a copy: the list's row keeps its own "id"
                		map.put("id", fragment.playId);
                		map.put("html", fragment.detailUrl);
                		XiQu.dbHelper.addCollection(map);
                		collectedSet.add(fragment.playId);
                		CommonUtil.putStringSet(fragment.preferencesEditor, "collected", collectedSet);
                		fragment.preferencesEditor.commit();
                	}
                	
	            	if (fragment.isAdded())
	        			Toast.makeText(fragment.context, fragment.getString(R.string.collect_successful_hint), 
	        					Toast.LENGTH_SHORT).show();
            	}
            	// Re-reads the committed set so XiQu.collected and the option label match it.
            	fragment.updateCollected();

            	break;
		}
	}
}
