package com.evtavio.mobile.widgets.slidingMenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.evtavio.mobile.widgets.slidingMenu.SlidingMenu;

/**
 * the base interface for activities that host a sliding menu.
 */
public interface SlidingActivityBase {

	/**
	 * bind the sliding menu to SlidingActivityBase
	 * @param v the viewed need to bind
	 * @param params the layout params for this view
	 */
    public void setBehindContentView(View v, ViewGroup.LayoutParams params);

    /**
     * bind the sliding menu to SlidingActivityBase
	 * @param v the viewed need to bind
	 */
    public void setBehindContentView(View v);

    /**
     * bind the sliding menu to SlidingActivityBase
     * @param resId the resource id of view will bind to sliding menu
     */
    public void setBehindContentView(int resId);

    /**
     * return the sliding menu
     * @return the sliding menu
     */
    public SlidingMenu getSlidingMenu();

    /**
     * toggle the sliding menu
     */
    public void toggle();

    /**
     * show main view
     */
    public void showContent();

    /**
     * show sliding menu
     */
    public void showMenu();

    /**
     * show the second menu
     */
    public void showSecondaryMenu();

    /**
     * set whether the action bar slides along with the content
     * @param b true to enable, false to disable
     */
    public void setSlidingActionBarEnabled(boolean b);

}
