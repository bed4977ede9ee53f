/*
 * Handles taps on the account screen's play control. If preferences hold a non-empty
 * "isPlayingId", it sets the application category to "title" and asks MainActivity to show the
 * detail view; otherwise it shows a play hint toast.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;

class AccountPlayClickListener implements View.OnClickListener {
    final AccountFragment loginFragment;

    AccountPlayClickListener(AccountFragment fragment) {
        this.loginFragment = fragment;
    }

    public void onClick(View v) {
		String isPlayingId = loginFragment.prefs.getString("isPlayingId", "");
		// Empty string is the default, so a missing key counts as nothing playing.
		if (isPlayingId != "" && !isPlayingId.equals("")) {
			((XiQu) this.loginFragment.context.getApplicationContext()).setCategory("title");
			((MainActivity) this.loginFragment.getActivity()).showNewsDetail(true);
		} else if (this.loginFragment.isAdded()) {
			// Reached only while the fragment is attached, since getString needs a host activity.
			Toast.makeText(this.loginFragment.context, this.loginFragment.getString(R.string.playTip), Toast.LENGTH_SHORT).show();
		}
    }
}
