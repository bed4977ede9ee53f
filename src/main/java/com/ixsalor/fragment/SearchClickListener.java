/*
 * One click handler shared by the search screen's buttons, chosen by the clicked view's id, and
 * every click first hides the soft keyboard. A search click resets paging and the result list,
 * then loads data and saves the keyword under "search"; a blank keyword only shows a toast. The
 * menu and close ids open the two sliding menus, and the play icon opens the detail screen when an
 * isPlayingId is stored.
 */
package com.ixsalor.fragment;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.database.CommonUtil;

class SearchClickListener implements OnClickListener {
	final SearchFragment searchFragment;
	
	SearchClickListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}
	
	@Override
	public void onClick(View v) {
        // Runs before the switch, so the keyboard closes for every click, including ids the switch
        // does not handle.
        InputMethodManager imm = (InputMethodManager) searchFragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchFragment.searchInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(searchFragment.searchInput.getWindowToken(), 0);
		switch(v.getId()) {
		case R.id.search_button:
			// The list is emptied and the adapter told at once, so old results vanish even when
			// the keyword turns out to be blank.
			searchFragment.results.clear();
			searchFragment.adapter.notifyDataSetChanged();
			// Paging restarts at page 0; SearchTask writes the response to search.txt only for
			// that page.
			searchFragment.currentPage = 0;
			searchFragment.noMoreData = false;
			String key = searchFragment.searchInput.getText().toString();
			// The keyword is stored only for a non-blank search, and commit writes it to disk
			// before returning.
			if (!CommonUtil.isBlankString(key)) {
				searchFragment.loadData();
				searchFragment.prefsEditor.putString("search", key);
				searchFragment.prefsEditor.commit();
			} else {
				if (searchFragment.isAdded()) {
					Toast.makeText(searchFragment.context, searchFragment.getString(R.string.search_keyword_empty), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.hambuger_menu:
			// The menu and close buttons open the main and secondary sliding menus, without
			// touching the result list.
			searchFragment.showMenu();
			break;
		case R.id.search_close:
			searchFragment.showSecondaryMenu();
			break;
		case R.id.play_ic:
			String currentId = searchFragment.prefs.getString("isPlayingId", "");
			if (currentId == "" || currentId.equals("")) {
				if (searchFragment.isAdded()) {
					Toast.makeText(searchFragment.context, searchFragment.getString(R.string.play_prompt), Toast.LENGTH_SHORT).show();
				}
			} else {
				XiQu xiQu = (XiQu) searchFragment.context.getApplicationContext();
				xiQu.setCategory("title");
				((MainActivity) searchFragment.getActivity()).showNewsDetail(true);
			}
			break;
		}
	}
}
