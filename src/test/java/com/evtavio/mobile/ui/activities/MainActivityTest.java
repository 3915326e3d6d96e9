/*
 * Exercises MainActivity as a whole: the launcher entry, the home web view, tab switching with the
 * cart count in the cart tab's label, and the update check against the version ShopServer reports.
 * The update cases cover optional and forced offers, the APK download and install intent, a broken
 * download and no network.
 */
package com.evtavio.mobile.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtavio.mobile.AppTestBase;
import com.evtavio.mobile.app.Preferences;
import com.evtavio.mobile.app.UpdateManager;
import com.evtavio.mobile.events.CertChangeEvent;
import com.evtavio.mobile.utils.AppUtils;
import com.evtavio.ysc.honglinyigou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import de.greenrobot.event.EventBus;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startShowsHomeAndSwitchesTabsTellingEachShownTab() throws Exception {
		// The launcher intent must resolve to MainActivity, so the manifest's launcher entry is
		// checked too.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// Logging in before start gives the cart tab zhangsan's session; ShopServer seeds his cart
		// with two lines, 1_1 ×2 and 2_1 ×1.
		loginAs("zhangsan");
		MainActivity activity = startApp();
		WebView home = (WebView) activity.findViewById(R.id.homeWebView);
		assertEquals(View.VISIBLE, home.getVisibility());
		// Home loads Default.aspx under the configured server URL, so the page follows
		// RestfulServer.
		assertEquals(shop.getUrl() + "/AppShop/Default.aspx", shadowOf(home).getLastLoadedUrl());

		activity.findViewById(R.id.tabCert).performClick();
		settle();
		assertEquals(View.GONE, home.getVisibility());
		TextView certTab = (TextView) activity.findViewById(R.id.tabCert);
		// The label counts cart lines, not units: two lines holding three units give (2).
		assertEquals("购物车(2)", certTab.getText().toString());

		activity.findViewById(R.id.tabUserCenter).performClick();
		settle();
		TextView name = (TextView) activity.findViewById(R.id.nameTextView);
		assertEquals("张三", name.getText().toString());
		// The member centre replaced the cart, so the cart list is no longer on screen.
		assertFalse(activity.findViewById(R.id.certListView).isShown());

		// shown again, each tab is told: the cart reloads, the member centre rechecks the session
		shop.putCartLine("zhangsan", "3_1", 1);
		activity.findViewById(R.id.tabCert).performClick();
		settle();
		// A third line was put on the server, so the cart reloads on being shown and the label
		// becomes (3).
		assertEquals("购物车(3)", certTab.getText().toString());
		// Putting the default token back acts as a logout, so the member centre must drop the name
		// and show the login prompt.
		Preferences.setAccessToken(AppUtils.DEFAULT_ACCESS_TOKEN);
		activity.findViewById(R.id.tabUserCenter).performClick();
		settle();
		assertEquals("点击登录", name.getText().toString());

		// This is asserted without settle, so the label must change during the post itself, with
		// the count 7 taken from the event and not from the server.
		EventBus.getDefault().post(new CertChangeEvent(7));
		assertEquals("购物车(7)", certTab.getText().toString());
	}

	@Test
	public void newerVersionOffersUpdateThatDownloadsAndInstalls() throws Exception {
		// Version 1.1 is newer than the app's 1.0 and not forced, so the negative button only
		// dismisses the offer.
		shop.setVersion("1.1", "修复若干问题", false);
		startApp();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(notice).getTitle().toString());
		notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(notice.isShowing());

		// Ensures the folder exists and no earlier APK lies there, so the size check below
		// measures this download alone.
		new File("/sdcard").mkdirs();
		new File("/sdcard/UpdateVersion/hishopmobile.apk").delete();
		MainActivity activity = startApp();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A single idle brings up the progress dialog while the download is still running.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在下载新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		Intent install = null;
		// Polls for up to five seconds (500 × 10 ms), because the download finishes off the main
		// thread.
		for (int i = 0; i < 500 && install == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file:///sdcard/UpdateVersion/hishopmobile.apk", install.getData().toString());
		// ShopServer's APK is 5000 bytes, so the whole file was written.
		assertEquals(5000, new File("/sdcard/UpdateVersion/hishopmobile.apk").length());

		// a download that breaks off closes its dialog and says so
		startApp();
		// The server is stopped after the offer appears but before the download starts, so the
		// download fails.
		shop.stop();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < 500 && download.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(download.isShowing());
		assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forcedUpdateCancelClosesTheApp() {
		// forced wins over the optional offer when both are set
		MainActivity first = startApp();
		// A manager built directly with both flags set must show the forced dialog, whose negative
		// button closes the activity.
		UpdateManager manager = new UpdateManager(first);
		manager.setNeedFocusUpdate(true);
		manager.setCanUpdate(true);
		manager.checkUpdate();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertTrue(first.isFinishing());

		// A forced 2.0 reported by the server must lead to the same close on cancel.
		shop.setVersion("2.0", "必须更新", true);
		MainActivity activity = startApp();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sameVersionOffersNothingAndNoNetworkIsReported() {
		startApp();
		// ShopServer starts at 1.0, the app's own version, so no dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The comparison is numeric by part: 1.0.0 is not newer than 1.0, and 1.10 beats 1.9,
		// which a string compare would rank lower.
		assertFalse(MainActivity.isNewer("1.0.0", "1.0"));
		assertTrue(MainActivity.isNewer("1.10", "1.9"));

		shop.setVersion("1.1", "", false);
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the check is skipped even though 1.1 is offered, and a toast says
		// so.
		shadowOf(cm).setActiveNetworkInfo(null);
		startApp();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
