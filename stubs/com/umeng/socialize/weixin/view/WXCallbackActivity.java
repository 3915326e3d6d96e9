package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for WXCallbackActivity of Umeng's share SDK, which no registry serves: WeChat opens
 * this activity with its callback, and it closes again. It shares nothing.
 */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This stub finishes at once and ignores the incoming intent, unlike Umeng's class, which
		// first passes it to the WeChat API's handleIntent.
		finish();
	}
}
