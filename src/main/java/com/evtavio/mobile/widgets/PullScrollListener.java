package com.evtavio.mobile.widgets;

import android.view.ViewGroup;

/**
 * What a ZoomHeaderScrollView tells of its scrolling.
 */
public interface PullScrollListener {
	void onScroll(ViewGroup view, int l, int t, int oldl, int oldt);

	void onTop(int t);

	void outTop(int t);

	void onBottom(int t);

	void outBottom(int t);

	void onStop(int position);

	void onRefresh();
}
