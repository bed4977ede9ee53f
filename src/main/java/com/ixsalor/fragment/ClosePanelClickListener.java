/*
 * Closes the account panel: hides the soft keyboard for both the account and password fields, pops
 * the fragment through MainActivity, and restores full-screen touch on the sliding menu.
 */
package com.ixsalor.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixsalor.activity.MainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class ClosePanelClickListener implements View.OnClickListener {
    final AccountFragment loginFragment;

    ClosePanelClickListener(AccountFragment fragment) {
        this.loginFragment = fragment;
    }

    public void onClick(View v) {
    	InputMethodManager inputMgr = (InputMethodManager) this.loginFragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for both fields' window tokens, because either field may have
        // held focus.
        inputMgr.hideSoftInputFromWindow(this.loginFragment.accountInput.getWindowToken(), 0);
        inputMgr.hideSoftInputFromWindow(this.loginFragment.passwordInput.getWindowToken(), 0);
        ((MainActivity) this.loginFragment.getActivity()).popFragment();
        this.loginFragment.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }
}
