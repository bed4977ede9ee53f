/*
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu, an obfuscated build): a view
 * holding the content, a left menu (the behind view) and a right (secondary) menu. One menu at a time lies
 * over the content, leaving the behind offset of the content uncovered; no animation. The method names are
 * the obfuscated ones the app calls (PLAN.md §3).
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
	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	// touch mode of the content where a swipe opens no menu (1: a swipe from anywhere does)
	private static final int TOUCHMODE_NONE = 2;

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

	/** setSecondaryMenu(layout): the right menu. */
	public void c(int res) {
		secondaryMenu.removeAllViews();
		secondaryMenu.addView(LayoutInflater.from(getContext()).inflate(res, secondaryMenu, false));
	}

	/** setShadowWidthRes */
	public void j(int res) {
		shadowWidth = getResources().getDimensionPixelSize(res);
		invalidate();
	}

	/** setShadowDrawable */
	public void h(int res) {
		shadow = getResources().getDrawable(res);
		invalidate();
	}

	/** setSecondaryShadowDrawable */
	public void i(int res) {
		secondaryShadow = getResources().getDrawable(res);
		invalidate();
	}

	/** setBehindOffsetRes: how much of the content stays uncovered beside the left and the right menu. */
	public void b(int leftRes, int rightRes) {
		((LayoutParams) menu.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(leftRes);
		((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(rightRes);
		requestLayout();
	}

	/** setFadeDegree: nothing here, the menus do not slide. */
	public void b(float degree) {
	}

	/** setBehindScrollScale: nothing here, the menus do not slide. */
	public void a(float scale) {
	}

	/** setTouchModeAbove: 1 a swipe from anywhere, 2 none. */
	public void f(int touchMode) {
		touchModeAbove = touchMode;
	}

	/** setMode: 0 left menu, 1 right menu, 2 both. */
	public void d(int mode) {
		this.mode = mode;
	}

	/** getMode */
	public int d() {
		return mode;
	}

	/** setSlidingEnabled: whether a swipe on the content opens a menu. */
	public void a(boolean enabled) {
		slidingEnabled = enabled;
	}

	/** showMenu: the left menu. */
	public void e() {
		if (mode != RIGHT)
			show(menu);
	}

	/** showSecondaryMenu: the right menu. */
	public void f() {
		if (mode != LEFT)
			show(secondaryMenu);
	}

	/** showContent */
	public void g() {
		show(null);
	}

	/** showContent(animate) */
	public void d(boolean animate) {
		show(null);
	}

	/** isMenuShowing: the left or the right menu. */
	public boolean h() {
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
