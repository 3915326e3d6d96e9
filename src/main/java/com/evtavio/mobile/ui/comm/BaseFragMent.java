package com.evtavio.mobile.ui.comm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.widget.Toast;

import com.evtavio.mobile.app.ShopApplication;

/**
 * The base of the main screen's tabs.
 */
public class BaseFragMent extends Fragment {
	protected Context mContext;
	protected ShopApplication app;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		app = (ShopApplication) activity.getApplication();
	}

	public void showToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}

	protected void showProgressDlg() {
	}

	protected void closeProgressDlg() {
	}

	/** Called each time the tab is shown again. */
	public void onShow() {
	}
}
