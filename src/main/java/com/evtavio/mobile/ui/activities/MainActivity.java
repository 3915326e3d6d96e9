package com.evtavio.mobile.ui.activities;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavio.mobile.app.Preferences;
import com.evtavio.mobile.app.ShopApplication;
import com.evtavio.mobile.app.UpdateManager;
import com.evtavio.mobile.entities.AppConfig;
import com.evtavio.mobile.events.CertChangeEvent;
import com.evtavio.mobile.events.LoginStatusChangedEvent;
import com.evtavio.mobile.ui.comm.BaseFragMent;
import com.evtavio.mobile.utils.HttpUtil;
import com.evtavio.ysc.honglinyigou.R;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * The tab host: tab 0 the shop's home page, tab 1 the cart, tab 2 the member centre.
 */
public class MainActivity extends Activity {
	private static final int REQUEST_VERSION = 1;
	private final BaseFragMent[] tabs = new BaseFragMent[3];
	private TextView[] tabViews;
	private WebView homeWebView;
	private AppConfig appConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		appConfig = ((ShopApplication) getApplication()).getAppConfig();
		homeWebView = (WebView) findViewById(R.id.homeWebView);
		homeWebView.getSettings().setJavaScriptEnabled(true);
		homeWebView.setWebViewClient(new WebViewClient());
		homeWebView.loadUrl(appConfig.RestfulServer + "/AppShop/Default.aspx");
		tabViews = new TextView[] { (TextView) findViewById(R.id.tabHome),
				(TextView) findViewById(R.id.tabCert), (TextView) findViewById(R.id.tabUserCenter) };
		for (int i = 0; i < tabViews.length; i++) {
			final int index = i;
			tabViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeTabs(index);
				}
			});
		}
		changeTabs(0);
		showCertCount(Preferences.getCertCount());
		EventBus.getDefault().register(this);
		checkVersion();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void changeTabs(int index) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		BaseFragMent shown = null;
		for (int i = 1; i < tabs.length; i++) {
			if (i != index) {
				if (tabs[i] != null)
					ft.hide(tabs[i]);
			} else if (tabs[i] == null) {
				tabs[i] = i == 1 ? new TabCertFragMent() : new TabUserCenterFragMent();
				ft.add(R.id.tabContent, tabs[i]);
			} else {
				ft.show(tabs[i]);
				shown = tabs[i];
			}
		}
		ft.commit();
		getFragmentManager().executePendingTransactions();
		homeWebView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < tabViews.length; i++)
			tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.main_red : R.color.text_dark));
		// A tab shown for the first time loads itself as its view is made.
		if (shown != null)
			shown.onShow();
	}

	public void clearWebCookies() {
		CookieManager.getInstance().removeAllCookies(null);
	}

	public void onEvent(CertChangeEvent event) {
		showCertCount(event.count);
	}

	public void onEvent(LoginStatusChangedEvent event) {
		showCertCount(Preferences.getCertCount());
	}

	private void showCertCount(int count) {
		String label = getString(R.string.layout_menu_cart);
		tabViews[1].setText(count > 0 ? label + "(" + count + ")" : label);
	}

	/** Asks the server for the newest version and offers it when it is newer than this one. */
	private void checkVersion() {
		new HttpUtil(this, new HttpUtil.HttpEventListener() {
			@Override
			public void OnSuccess(int RequestCode, String content) {
				try {
					JSONObject json = new JSONObject(content);
					String version = json.getString("Version");
					if (!isNewer(version, getPackageManager().getPackageInfo(getPackageName(), 0).versionName))
						return;
					UpdateManager manager = new UpdateManager(MainActivity.this);
					manager.setTitleMsg(getString(R.string.update_found, version));
					manager.setUpdateMsg(json.optString("Description"));
					manager.setApkUrl(json.getString("DownloadUrl"));
					if (json.optBoolean("IsForcible"))
						manager.setNeedFocusUpdate(true);
					else
						manager.setCanUpdate(true);
					manager.setOnUpdateResult(updateResult);
					manager.checkUpdate();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
			}

			@Override
			public void OnTimeOut(int RequestCode) {
			}
		}).get(appConfig.getAppInformationUrl(), REQUEST_VERSION, -1);
	}

	/** Compares dotted version numbers part by part. */
	static boolean isNewer(String version, String current) {
		String[] a = version.split("\\."), b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y)
				return x > y;
		}
		return false;
	}

	private final UpdateManager.OnUpdateResult updateResult = new UpdateManager.OnUpdateResult() {
		@Override
		public void onNetworkError() {
			Toast.makeText(MainActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onLateUpdate() {
		}

		@Override
		public void onDownSuccess() {
		}

		@Override
		public void onUpdateCancel() {
		}

		@Override
		public void onTeminate() {
		}
	};
}
