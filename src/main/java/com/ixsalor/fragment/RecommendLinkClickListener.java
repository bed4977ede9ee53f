/*
 * Click listener that opens the SettingRecommendDialog activity and passes it the fragment's link
 * string under the "link" extra.
 */
package com.ixsalor.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalor.activity.SettingRecommendDialog;

class RecommendLinkClickListener implements OnClickListener {
	final RecommendFragment fragment;
	
	RecommendLinkClickListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
        Intent showRecommend = new Intent(fragment.context, SettingRecommendDialog.class);
        showRecommend.putExtra("link", fragment.link);
        // Fragment.startActivity needs the fragment attached to an activity, or it throws
        // IllegalStateException.
        fragment.startActivity(showRecommend);
	}
}
