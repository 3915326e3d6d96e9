/*
 * A FrameLayout that adds only a constructor taking a context.
 */
package com.evtavio.mobile.widgets.slidingMenu;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view that holds a sliding menu beside the content.
 */
public class SlidingMenu extends FrameLayout {
	public SlidingMenu(Context context) {
		super(context);
	}
}
