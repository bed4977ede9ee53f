/*
 * ViewPager that also reports a tap as a click. It remembers where a touch went down, and on
 * release, if the finger moved less than the touch slop on both axes, calls the page click
 * listener. Every event still goes to the ViewPager, so paging works as before.
 */
package com.ixsalor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 可响应点击（非拖动的轻触）的 ViewPager
 */
public class NewsViewPager extends ViewPager {

	private OnClickListener pageClickListener;
	private int touchSlop;
	private float downX;
	private float downY;

	public NewsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Touch slop scaled for the screen density; movement under it counts as a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnPageClickListener(OnClickListener listener) {
		pageClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Both axes must stay under the slop; a move at or beyond it on either axis counts as
			// a drag, not a click.
			if (pageClickListener != null && Math.abs(ev.getX() - downX) < touchSlop
					&& Math.abs(ev.getY() - downY) < touchSlop) {
				pageClickListener.onClick(this);
			}
			break;
		}
		// The click does not consume the event; the pager still handles the release.
		return super.dispatchTouchEvent(ev);
	}
}
