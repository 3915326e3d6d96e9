package com.evtavio.mobile.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its PullScrollListener of its scrolling, enlarges its header (the
 * first view of its content) while pulled down at the top, and calls onRefresh() when released
 * far enough, until onRefreshComplete().
 */
public class ZoomHeaderScrollView extends ScrollView {
	private static final int STOP_DELAY = 100;
	private final int refreshHeight;
	private PullScrollListener listener;
	private View header;
	private int headerHeight;
	private int headerParamHeight;
	private float startY = -1;
	private int pulled;
	private boolean refreshing;

	private final Runnable stopCheck = new Runnable() {
		@Override
		public void run() {
			if (listener != null)
				listener.onStop(getScrollY());
		}
	};

	public ZoomHeaderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
	}

	public void setScrollPullListener(PullScrollListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener == null)
			return;
		listener.onScroll(this, l, t, oldl, oldt);
		int bottom = getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - getHeight());
		if (t <= 0 && oldt > 0)
			listener.onTop(t);
		else if (t > 0 && oldt <= 0)
			listener.outTop(t);
		if (t >= bottom && oldt < bottom)
			listener.onBottom(t);
		else if (t < bottom && oldt >= bottom)
			listener.outBottom(t);
		removeCallbacks(stopCheck);
		postDelayed(stopCheck, STOP_DELAY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (getScrollY() > 0 || startY < 0) {
				startY = getScrollY() > 0 ? -1 : ev.getY();
				break;
			}
			pulled = Math.max(0, (int) ((ev.getY() - startY) / 2));
			if (pulled > 0) {
				zoomHeader(pulled);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean release = pulled >= refreshHeight && !refreshing;
			zoomHeader(0);
			startY = -1;
			pulled = 0;
			if (release && listener != null) {
				refreshing = true;
				listener.onRefresh();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void zoomHeader(int extra) {
		if (header == null) {
			if (!(getChildAt(0) instanceof ViewGroup) || ((ViewGroup) getChildAt(0)).getChildCount() == 0)
				return;
			header = ((ViewGroup) getChildAt(0)).getChildAt(0);
			headerParamHeight = header.getLayoutParams().height;
			headerHeight = header.getHeight();
		}
		ViewGroup.LayoutParams params = header.getLayoutParams();
		params.height = extra == 0 ? headerParamHeight : headerHeight + extra;
		header.setLayoutParams(params);
	}
}
