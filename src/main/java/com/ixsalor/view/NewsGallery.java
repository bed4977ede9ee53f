/*
 * Plain Gallery subclass with only the constructor used when inflating from layout XML.
 */
package com.ixsalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 新闻顶栏滚动图
 */
public class NewsGallery extends Gallery {

	public NewsGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
