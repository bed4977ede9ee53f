/*
 * Runs once after the fragment's content view is laid out, then sizes the scroll view's margins
 * from the measured height.
 */
package com.ixsalor.fragment;

import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.RelativeLayout.LayoutParams;

import com.ixsalor.database.CommonUtil;

class NewsDetailLayoutListener implements OnGlobalLayoutListener {
	
	final NewsDetailFragment fragment;
	
	NewsDetailLayoutListener(NewsDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onGlobalLayout() {
		// Removed first so the relayout triggered by setting params below does not call this
		// again.
		fragment.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int height = fragment.contentView.getHeight();
		// Bottom margin is the content height minus 5dp, e.g. 600px at density 2 gives 590px.
		int scrollview_margin = height - CommonUtil.dpToPx(fragment.context, 5);
		
		LayoutParams scrollviewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		scrollviewParams.setMargins(0, CommonUtil.dpToPx(fragment.context, 48), 0, scrollview_margin);
		fragment.scrollView.setLayoutParams(scrollviewParams);
	}

}
