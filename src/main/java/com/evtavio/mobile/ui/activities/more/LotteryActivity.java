package com.evtavio.mobile.ui.activities.more;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evtavio.mobile.app.ShopApplication;
import com.evtavio.ysc.honglinyigou.R;

/**
 * The member's points (the extra "points") and lottery page.
 */
public class LotteryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery);
		((TextView) findViewById(R.id.pointsTextView)).setText(
				getString(R.string.lottery_points, getIntent().getStringExtra("points")));
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(((ShopApplication) getApplication()).getAppConfig().getLotteryHistory());
	}
}
