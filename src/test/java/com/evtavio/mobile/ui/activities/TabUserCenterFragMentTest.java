/*
 * Drives the member centre tab: guest placeholders, login through UserLoginActivity and its
 * returned result, the entries that open WebViewActivity with the session in the URL, logout,
 * refresh after sessions expire, and the gift icon's timed animations. Profile values come from
 * ShopServer's zhangsan (points 1200, balance 88.50, referral status 2) and lisi (points 0, status
 * 0).
 */
package com.evtavio.mobile.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evtavio.mobile.AppTestBase;
import com.evtavio.mobile.app.Preferences;
import com.evtavio.mobile.ui.activities.more.AboutActivity;
import com.evtavio.mobile.ui.activities.more.LotteryActivity;
import com.evtavio.mobile.ui.activities.user.UserLoginActivity;
import com.evtavio.mobile.ui.activities.web.WebViewActivity;
import com.evtavio.mobile.utils.AppUtils;
import com.evtavio.ysc.honglinyigou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class TabUserCenterFragMentTest extends AppTestBase {
	private void openUserCenter() {
		openTab(R.id.tabUserCenter);
	}

	/**
	 * Clicks, settles and returns the next started activity's intent, or null if none was started.
	 */
	private Intent clickOpens(int id) {
		activity.findViewById(id).performClick();
		settle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertGuest() {
		assertEquals("点击登录", text(R.id.nameTextView));
		assertEquals("未知", text(R.id.gradeTextView));
		assertEquals("积分：0", text(R.id.pointsTextView));
		assertEquals(View.GONE, activity.findViewById(R.id.btnExitApp).getVisibility());
	}

	/**
	 * Fills both fields and presses login, settling so the server reply is handled, then returns
	 * the same activity for further attempts.
	 */
	private static UserLoginActivity typeLogin(UserLoginActivity login, String userName, String password) {
		((EditText) login.findViewById(R.id.userNameEditText)).setText(userName);
		((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
		settle();
		return login;
	}

	@Test
	public void guestSeesPlaceholdersAndIsAskedToLogIn() {
		openUserCenter();
		assertGuest();
		// As a guest, the coupons entry toasts a login request, and the avatar opens the login
		// screen.
		activity.findViewById(R.id.myCouponsView).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(UserLoginActivity.class.getName(), clickOpens(R.id.imgAvatar).getComponent().getClassName());
	}

	@Test
	public void loginBringsTheMembersProfile() {
		openUserCenter();
		Intent loginIntent = clickOpens(R.id.nameTextView);
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, loginIntent).setup().get();
		typeLogin(login, "zhangsan", "");
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		typeLogin(login, "zhangsan", "wrong");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A wrong password must leave the token at its default.
		assertEquals(AppUtils.DEFAULT_ACCESS_TOKEN, Preferences.getAccessToken());
		typeLogin(login, "zhangsan", "123456");
		// The right password finishes the login screen with RESULT_OK and stores a valid token.
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(AppUtils.IsValidAccessToken());

		// Hands the login result back to the main activity, which makes the member centre load the
		// profile.
		shadowOf(activity).receiveResult(loginIntent, Activity.RESULT_OK, null);
		settle();
		assertEquals("张三", text(R.id.nameTextView));
		assertEquals("金牌会员", text(R.id.gradeTextView));
		assertEquals("积分：1200", text(R.id.pointsTextView));
		// The comment badge shows the server's WaitPayCount of 3.
		assertEquals("3", text(R.id.waittingForCommentCountTextView));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.waittingForCommentCountTextView).getVisibility());
		assertEquals("你有2个优惠劵未使用", text(R.id.userCouponsCountTextView));
		// zhangsan's balance is opened on the server, so 88.50 is shown.
		assertEquals("￥88.50", text(R.id.userImprestTextView));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnExitApp).getVisibility());
	}

	@Test
	public void eachEntryOpensItsPageWithTheSession() throws Exception {
		loginAs("zhangsan");
		openUserCenter();
		// ids, titles and pages are parallel arrays: entry i must open WebViewActivity with
		// titles[i] and /AppShop/ + pages[i] + SessionId. Each page part already ends in ? or &,
		// so SessionId joins it directly.
		int[] ids = { R.id.waittingForPayView, R.id.waittingForSendView, R.id.waittingForReceiveView,
				R.id.waittingForCommentView, R.id.myCouponsView, R.id.myFavoriteView, R.id.myConsultView,
				R.id.myProfileView, R.id.myImprestAccountView, R.id.myCanvasserView, R.id.myAddressView };
		String[] titles = { "待付款", "待发货", "待收货", "全部订单", "我的优惠券", "我的收藏", "我的咨询", "我的资料",
				"预付款账户", "推广分享", "收货地址管理" };
		String[] pages = { "MemberOrders.aspx?status=1&", "MemberOrders.aspx?status=2&", "MemberOrders.aspx?status=3&",
				"MemberOrders.aspx?", "MemberCoupons.aspx?", "MyFavorites.aspx?", "MyConsultations.aspx?",
				"UserInfo.aspx?edit=true&", "MyAccountSummary.aspx?", "Referral.aspx?", "EditShippingAddress.aspx?" };
		for (int i = 0; i < ids.length; i++) {
			Intent page = clickOpens(ids[i]);
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(titles[i], page.getStringExtra("webTitle"));
			assertEquals(shop.getUrl() + "/AppShop/" + pages[i] + "SessionId=" + Preferences.getAccessToken(),
					page.getStringExtra("webUrl"));
		}
		// The about entry opens AboutActivity, whose version label reads 1.0.
		assertEquals(AboutActivity.class.getName(), clickOpens(R.id.aboutView).getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.versionTextView)).getText().toString());
	}

	@Test
	public void referralEntryOpensApplicationPageUnlessStatusIsTwo() throws Exception {
		loginAs("lisi");
		openUserCenter();
		// lisi's ReferralStatus is 0, not 2, so this entry opens the application page instead of
		// Referral.aspx.
		Intent page = clickOpens(R.id.myCanvasserView);
		assertEquals("申请推广员", page.getStringExtra("webTitle"));
		assertTrue(page.getStringExtra("webUrl").contains("/AppShop/ReferralRegisterAgreement.aspx?SessionId="));
	}

	@Test
	public void giftOpensLotteryWithThePoints() throws Exception {
		loginAs("zhangsan");
		openUserCenter();
		Intent intent = clickOpens(R.id.giftImageView);
		// The points travel as a string extra, which LotteryActivity shows; its web view loads the
		// lottery history URL from the app config.
		assertEquals("1200", intent.getStringExtra("points"));
		LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
		assertEquals("我的积分：1200", ((TextView) lottery.findViewById(R.id.pointsTextView)).getText().toString());
		assertEquals(app().getAppConfig().getLotteryHistory(),
				shadowOf((WebView) lottery.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void logoutAsksThenClearsSessionAndCartCount() throws Exception {
		loginAs("zhangsan");
		openUserCenter();
		// Visiting the cart first stores a cart count in Preferences, so the test can see that
		// logout clears it.
		activity.findViewById(R.id.tabCert).performClick();
		settle();
		activity.findViewById(R.id.tabUserCenter).performClick();
		settle();
		activity.findViewById(R.id.btnExitApp).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertGuest();
		assertEquals(AppUtils.DEFAULT_ACCESS_TOKEN, Preferences.getAccessToken());
		assertEquals(0, Preferences.getCertCount());
		// With the count at 0 the tab label carries no number.
		assertEquals("购物车", text(R.id.tabCert));
	}

	@Test
	public void expiredSessionShowsGuestAndPullRefreshReloads() throws Exception {
		loginAs("zhangsan");
		openUserCenter();
		assertEquals("张三", text(R.id.nameTextView));
		// a later load with nothing to pay hides the badge
		loginAs("lisi");
		pull(activity.findViewById(R.id.pull_refresh_scrollview));
		assertEquals("李四", text(R.id.nameTextView));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.waittingForCommentCountTextView).getVisibility());
		// Once the server forgets sessions, the next pull must fall back to guest and reset the
		// token.
		shop.expireSessions();
		pull(activity.findViewById(R.id.pull_refresh_scrollview));
		assertGuest();
		assertEquals(AppUtils.DEFAULT_ACCESS_TOKEN, Preferences.getAccessToken());
	}

	@Test
	public void giftPulsesFiveTimesThenSlidesAside() {
		openUserCenter();
		View gift = activity.findViewById(R.id.giftImageView);
		// Advances the main looper eight seconds so that every timed gift animation has started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		int pulses = 0;
		// A pulse counts as an AnimationSet of 200 ms; five are expected, followed by one
		// TranslateAnimation.
		for (Animation animation : shadowOf(gift).getAnimations())
			if (animation instanceof AnimationSet && animation.getDuration() == 200)
				pulses++;
		assertEquals(5, pulses);
		assertEquals(1, count(gift, TranslateAnimation.class));
	}

	/**
	 * Counts the animations recorded on the view's shadow that are instances of type, subclasses
	 * included.
	 */
	private static int count(View view, Class<?> type) {
		int n = 0;
		for (Animation animation : shadowOf(view).getAnimations())
			if (type.isInstance(animation))
				n++;
		return n;
	}
}
