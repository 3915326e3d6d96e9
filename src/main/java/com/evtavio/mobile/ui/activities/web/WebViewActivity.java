package com.evtavio.mobile.ui.activities.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evtavio.ysc.honglinyigou.R;

/**
 * Shows the extra "webTitle" as its title and loads the extra "webUrl".
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		((TextView) findViewById(R.id.titleTextView)).setText(getIntent().getStringExtra("webTitle"));
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("webUrl"));
	}
}
