/*
 * Plain ScrollView subclass with only the two-argument constructor used when inflating from layout
 * XML.
 */
package com.ixsalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 新闻详情页的滚动视图（父视图为 RelativeLayout）
 */
public class MTScrollView extends ScrollView {

	public MTScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
