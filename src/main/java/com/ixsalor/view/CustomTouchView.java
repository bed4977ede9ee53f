/*
 * Overlay view. With touch disabled, onTouchEvent returns true and consumes every touch that
 * reaches it. With touch enabled, it returns false and declines them.
 */
package com.ixsalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 覆盖层：触摸关闭时拦下所有触摸，不传给下面的视图
 */
public class CustomTouchView extends View {

	private boolean touchEnabled = true;

	public CustomTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return !touchEnabled;
	}
}
