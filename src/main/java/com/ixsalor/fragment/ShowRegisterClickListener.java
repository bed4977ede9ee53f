/*
 * Opens the registration screen by calling MainActivity.showRegister on the account fragment's
 * host activity when the bound view is clicked.
 */
package com.ixsalor.fragment;

import android.view.View;

import com.ixsalor.activity.MainActivity;

class ShowRegisterClickListener implements View.OnClickListener {
    final AccountFragment loginFragment;

    ShowRegisterClickListener(AccountFragment fragment) {
        this.loginFragment = fragment;
    }

    public void onClick(View v) {
    	  ((MainActivity) this.loginFragment.getActivity()).showRegister();
    }
}
