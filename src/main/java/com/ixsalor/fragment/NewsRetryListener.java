/*
 * Click listener that reloads news when the empty view or the no-news icon is tapped; clicks on
 * other views do nothing.
 */
package com.ixsalor.fragment;

import android.view.View;

import com.ixsalor.R;

class NewsRetryListener implements View.OnClickListener {

	final NewsItemFragment fragment;

	NewsRetryListener(NewsItemFragment newsitemfragment) {
		super();
		this.fragment = newsitemfragment;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_view:
		case R.id.no_news_icon:
			fragment.loadNews();
			break;
		}
	}
	
}
