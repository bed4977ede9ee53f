/*
 * ListView with a pull-to-refresh header and a load-more footer, both built in the constructor.
 * The header's visible height is headerContent's layout height. Touch moves grow it, releasing
 * past headerHeight starts a refresh, and stopRefresh collapses it. The footer shows while
 * load-more is enabled, and a tap or a scroll reaching the end starts loading. refreshing and
 * loadingMore block new starts until stopRefresh or stopLoadMore clears them
 * (setLoadMoreEnabled(true) also clears loadingMore), so the ListLoadListener's owner calls those
 * when done.
 */
package com.ixsalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头和加载更多脚的 ListView
 */
public class NewsListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	/**
	 * Gets onRefresh and onLoadMore. Both can be null, in which case starting only changes the
	 * header or footer text.
	 */
	private ListLoadListener listLoadListener;
	/**
	 * The outside scroll listener. This view keeps the real slot for itself and forwards every
	 * callback here.
	 */
	private AbsListView.OnScrollListener scrollListener;

	private LinearLayout headerContent;
	private TextView headerText;
	private TextView timeText;
	private TextView footerText;
	private int headerHeight;

	private boolean refreshEnabled = true;
	private boolean loadMoreEnabled = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private int scrollState = SCROLL_STATE_IDLE;
	/**
	 * -1 means there is no reference point for the next move.
	 */
	private float lastY = -1;

	public NewsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp in pixels; at density 2.0 it is 120. It is the refresh threshold, the header height
		// while refreshing, and the footer's minimum height.
		headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		// 头部：内层高度即露出的高度，下拉时增大
		LinearLayout header = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		headerText = new TextView(context);
		headerText.setText("下拉刷新");
		timeText = new TextView(context);
		headerContent.addView(headerText);
		headerContent.addView(timeText);
		// The inner layout starts at height 0, so the header is hidden until pulled. Passing false
		// to addHeaderView makes it unselectable.
		header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setMinHeight(headerHeight);
		footerText.setText("查看更多");
		footerText.setOnClickListener(this);
		// The footer stays hidden until setLoadMoreEnabled(true).
		footerText.setVisibility(View.GONE);
		footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);

		// Calls super directly, because the overridden setter below would only store the listener
		// and never register this view.
		super.setOnScrollListener(this);
	}

	public void setListLoadListener(ListLoadListener listener) {
		listLoadListener = listener;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	public void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		// Enabling also resets a loading state left over from before.
		if (enabled) {
			loadingMore = false;
			footerText.setText("查看更多");
		}
		footerText.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		timeText.setText("上次更新：" + (time == null ? "" : time));
	}

	public void stopRefresh() {
		refreshing = false;
		headerText.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerText.setText("查看更多");
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Clamped at 0, so dragging up past closed never gives a negative height.
		lp.height = Math.max(height, 0);
		headerContent.setLayoutParams(lp);
	}

	private void startRefresh() {
		refreshing = true;
		headerText.setText("正在刷新...");
		// The header is held open at exactly headerHeight while refreshing.
		setHeaderHeight(headerHeight);
		if (listLoadListener != null) {
			listLoadListener.onRefresh();
		}
	}

	private void startLoadMore() {
		loadingMore = true;
		footerText.setText("正在加载...");
		if (listLoadListener != null) {
			listLoadListener.onLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		if (loadMoreEnabled && !loadingMore) {
			startLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// After a reset, the next event sets the reference point, so that event's move adds no
		// delta.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header reacts only at the top of the list, when not refreshing, and when the
			// header is already open or the finger moves down. Moving up while it is open shrinks
			// it. Returning true keeps the list from scrolling at the same time.
			if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Finger travel is divided by 1.8: a 90 px move adds 50 px. With a 120 px
				// threshold, about 216 px of pull is needed before release starts a refresh.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / 1.8f));
				// Shows "release to refresh" past the threshold and "pull to refresh" below it.
				headerText.setText(getHeaderHeight() > headerHeight ? "松开刷新" : "下拉刷新");
				return true;
			}
			break;
		default:
			// Up, cancel and every other action end the gesture. Past the threshold a refresh
			// starts; otherwise the header snaps shut. While refreshing it is left as it is.
			lastY = -1;
			if (!refreshing) {
				if (refreshEnabled && getHeaderHeight() > headerHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// Recorded so onScroll can tell user scrolling from layout passes, which also call
		// onScroll.
		scrollState = state;
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, state);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 用户滑到底部时自动加载更多
		if (scrollState != SCROLL_STATE_IDLE && loadMoreEnabled && !loadingMore
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Triggers only during a user scroll, with at least one real row beyond the header and
			// footer, once the last position is visible. It also requires load-more to be enabled
			// and not already running.
			startLoadMore();
		}
		if (scrollListener != null) {
			// The outside listener is called after this view's own check.
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
