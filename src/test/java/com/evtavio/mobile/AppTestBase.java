/*
 * Before each test a new ShopServer is bound to a free port, the app's RestfulServer is pointed at
 * it and the token is reset; after each test the server is stopped. The helpers start
 * MainActivity, open tabs, log in over HTTP and fake pulls. Each of them ends with settle, which
 * pumps the main looper until background HTTP work has ended, so assertions see finished screens.
 */
package com.evtavio.mobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evtavio.mobile.app.Preferences;
import com.evtavio.mobile.app.ShopApplication;
import com.evtavio.mobile.data.DataParser;
import com.evtavio.mobile.ui.activities.MainActivity;
import com.evtavio.mobile.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against a fresh stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ShopServer shop;
	protected MainActivity activity;

	@Before
	public void startShop() throws Exception {
		// Port 0 lets the system choose a free port, and getUrl reports the one chosen.
		shop = new ShopServer(0);
		app().getAppConfig().RestfulServer = shop.getUrl();
		// A session stored by an earlier test would otherwise carry over, so every test starts as
		// a guest.
		Preferences.setAccessToken(AppUtils.DEFAULT_ACCESS_TOKEN);
	}

	@After
	public void stopShop() {
		shop.stop();
	}

	protected static ShopApplication app() {
		return (ShopApplication) RuntimeEnvironment.getApplication();
	}

	/** Logs the member in on the server and keeps the session, as the login screen does. */
	protected void loginAs(String userName) throws Exception {
		// The login goes straight to the server rather than through the login screen. The \A
		// delimiter makes next return the whole reply, and its session id becomes the access token
		// the app sends.
		InputStream in = new URL(shop.getUrl() + "/API/UserHandler.ashx?action=login&userName="
				+ userName + "&password=123456").openStream();
		Preferences.setAccessToken(DataParser.getSessionId(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
		in.close();
	}

	protected static MainActivity startApp() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	/** Starts the app and taps the tab. */
	protected void openTab(int tabId) {
		activity = startApp();
		activity.findViewById(tabId).performClick();
		settle();
	}

	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Pulls the view down from its top and lets go. */
	protected static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		// The touch goes down at y=10 and moves to y=400 over 100 ms, a 390 pixel downward drag,
		// before lifting.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
		settle();
	}

	/** Runs the main looper until no HTTP request is in flight and nothing is due. */
	protected static void settle() {
		// There are up to 1000 rounds of idle plus a 5 ms sleep, so at least about five seconds
		// pass before the test fails.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!httpBusy() && shadowOf(Looper.getMainLooper()).isIdle())
				return;
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("the app did not settle");
	}

	/**
	 * A request counts as in flight only while a live thread named HttpUtil exists, so work on
	 * threads with other names is not waited for.
	 */
	private static boolean httpBusy() {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().equals("HttpUtil") && thread.isAlive())
				return true;
		return false;
	}
}
