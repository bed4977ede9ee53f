/*
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu): a view holding the content,
 * a left menu (the behind view) and a right (secondary) menu. One menu at a time lies over the content,
 * leaving the behind offset of the content uncovered; no animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	// modes: which menus can be opened
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	// touch modes of the content: a swipe from anywhere opens a menu, or none does
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout content;
	private final FrameLayout menu;
	private final FrameLayout secondaryMenu;
	private int mode = LEFT;
	private int touchModeAbove;
	private boolean slidingEnabled = true;
	private int shadowWidth;
	private Drawable shadow;
	private Drawable secondaryShadow;
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean closing;
	private boolean opened;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		content = new FrameLayout(context);
		menu = new FrameLayout(context);
		secondaryMenu = new FrameLayout(context);
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		menu.setBackgroundDrawable(a.getDrawable(0));
		secondaryMenu.setBackgroundDrawable(a.getDrawable(0));
		a.recycle();
		menu.setClickable(true);	// an open menu takes the touches, the content under it gets none
		secondaryMenu.setClickable(true);
		menu.setVisibility(View.INVISIBLE);
		secondaryMenu.setVisibility(View.INVISIBLE);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(secondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The content view (the activity's setContentView). */
	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The left menu (the activity's setBehindContentView). */
	public void setMenu(View view) {
		menu.removeAllViews();
		menu.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The right menu. */
	public void setSecondaryMenu(int res) {
		secondaryMenu.removeAllViews();
		secondaryMenu.addView(LayoutInflater.from(getContext()).inflate(res, secondaryMenu, false));
	}

	public void setShadowWidthRes(int res) {
		shadowWidth = getResources().getDimensionPixelSize(res);
		invalidate();
	}

	public void setShadowDrawable(int res) {
		shadow = getResources().getDrawable(res);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int res) {
		secondaryShadow = getResources().getDrawable(res);
		invalidate();
	}

	/** How much of the content stays uncovered beside the left and the right menu. */
	public void setBehindOffsetRes(int leftRes, int rightRes) {
		((LayoutParams) menu.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(leftRes);
		((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(rightRes);
		requestLayout();
	}

	/** Nothing here, the menus do not slide. */
	public void setFadeDegree(float degree) {
	}

	/** Nothing here, the menus do not slide. */
	public void setBehindScrollScale(float scale) {
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	/** Whether a swipe on the content opens a menu. */
	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	/** The left menu. */
	public void showMenu() {
		if (mode != RIGHT)
			show(menu);
	}

	/** The right menu. */
	public void showSecondaryMenu() {
		if (mode != LEFT)
			show(secondaryMenu);
	}

	public void showContent() {
		show(null);
	}

	/**
	 * The animate flag is ignored and the menu hides at once, where SlidingMenu slides the content
	 * back when it is true.
	 */
	public void showContent(boolean animate) {
		show(null);
	}

	/** The left or the right menu. */
	public boolean isMenuShowing() {
		return shownMenu() != null;
	}

	private void show(View pane) {
		menu.setVisibility(pane == menu ? View.VISIBLE : View.INVISIBLE);
		secondaryMenu.setVisibility(pane == secondaryMenu ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	private View shownMenu() {
		if (menu.getVisibility() == View.VISIBLE)
			return menu;
		return secondaryMenu.getVisibility() == View.VISIBLE ? secondaryMenu : null;
	}

	// A tap on the uncovered content closes the open menu; a sideways swipe on the content opens a menu.
	private boolean handleTouch(MotionEvent ev) {
		View open = shownMenu();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			closing = open != null && (downX < open.getLeft() || downX >= open.getRight());
			opened = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (open == null && slidingEnabled && touchModeAbove != TOUCHMODE_NONE
					&& Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				if (dx > 0 && mode != RIGHT) {
					show(menu);
					opened = true;
				} else if (dx < 0 && mode != LEFT) {
					show(secondaryMenu);
					opened = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (closing)
				show(null);
			break;
		}
		return closing || opened;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handleTouch(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		handleTouch(ev);
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && menu.getVisibility() == View.VISIBLE) {
			shadow.setBounds(menu.getRight(), 0, menu.getRight() + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
		if (secondaryShadow != null && secondaryMenu.getVisibility() == View.VISIBLE) {
			secondaryShadow.setBounds(secondaryMenu.getLeft() - shadowWidth, 0, secondaryMenu.getLeft(), getHeight());
			secondaryShadow.draw(canvas);
		}
	}
}
