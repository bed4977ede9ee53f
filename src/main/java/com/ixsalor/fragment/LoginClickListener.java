/*
 * Handles the login button: it copies account and password from the inputs into the fragment,
 * shows a tip if either is empty, shows a network tip when CommonUtil.getNetworkType returns 0,
 * and otherwise starts LoginTask.
 */
package com.ixsalor.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.database.CommonUtil;

class LoginClickListener implements View.OnClickListener {
    final AccountFragment loginFragment;

    LoginClickListener(AccountFragment fragment) {
        this.loginFragment = fragment;
    }

    public void onClick(View v) {
    	loginFragment.accountName = loginFragment.accountInput.getText().toString();
        loginFragment.password = loginFragment.passwordInput.getText().toString();
        if (loginFragment.accountName.equals("") || loginFragment.password.equals("")) {
            // Toasts only while the fragment is attached, because getString fails on a detached
            // fragment; otherwise the click does nothing.
            if (loginFragment.isAdded()) {
                Toast.makeText(loginFragment.context, loginFragment.getString(R.string.inputTip), Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        } else if (CommonUtil.getNetworkType(loginFragment.context) != 0) {
        	new LoginTask(loginFragment).execute(new Void[0]);
            return;
        } else if (loginFragment.isAdded()) {
            Toast.makeText(loginFragment.context, loginFragment.getString(R.string.netTip), Toast.LENGTH_SHORT).show();
            return;
        } else {
            return;
        }
    }
}
