/*
 * Checks a feedback submission before starting FeedbackSubmitTask: it needs a network, a logged-in
 * flag with a stored user id, and a non-empty message. A toast names whichever check fails first.
 */
package com.ixsalor.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.database.CommonUtil;

class FeedbackSubmitListener implements View.OnClickListener {

	final FeedbackFragment fragment;

	FeedbackSubmitListener(FeedbackFragment feedbackfragment) {
		super();
		this.fragment = feedbackfragment;
	}

	@Override
	public void onClick(View v) {

		if(CommonUtil.getNetworkType(fragment.context)!=0){
			final String message = fragment.messageInput.getText().toString();
			int userid=fragment.prefs.getInt("userid", -1);
			// A false login flag or a missing id (default -1) sends the user to the login screen
			// and hides the keyboard instead of submitting.
			if(!fragment.loggedIn || userid==-1){
				if(fragment.isAdded()){
				Toast.makeText(fragment.context, fragment.getString(R.string.pleaselogin),Toast.LENGTH_SHORT).show();
				}
				((MainActivity)fragment.getActivity()).showLogin();
				InputMethodManager inputMethodManager = (InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);	
				inputMethodManager.hideSoftInputFromWindow(fragment.messageInput.getWindowToken(), 0);
				return;
			}
			if(message.equals("") ||  message=="" ){
				if(fragment.isAdded()){
				Toast.makeText(fragment.context, fragment.getString(R.string.noemptyfeedback),Toast.LENGTH_SHORT).show();
				return;
				}
			}
		
			// An AsyncTask instance runs only once, so each click builds a new task; the task
			// reads the form fields again itself.
			FeedbackSubmitTask submitTask=  new FeedbackSubmitTask(fragment);
			submitTask.execute();
		}else{
			if(fragment.isAdded()){
			Toast.makeText(fragment.context, fragment.getString(R.string.no_network),Toast.LENGTH_SHORT).show();		
			}
		}
	}	
}
