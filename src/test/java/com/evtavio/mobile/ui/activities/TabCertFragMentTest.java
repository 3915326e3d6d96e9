/*
 * Drives the cart tab against ShopServer. There, zhangsan starts with 1_1 (9.50, stock 5) ×2 and
 * 2_1 (3) ×1, and lisi has an empty cart. Tests log in over HTTP, open the tab, then click rows
 * built by the list adapter and compare totals, counts and the tab label with the server's cart,
 * which every quantity change and deletion updates. Settling after each click lets the round trip
 * finish before asserting.
 */
package com.evtavio.mobile.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavio.mobile.AppTestBase;
import com.evtavio.mobile.app.Preferences;
import com.evtavio.mobile.ui.activities.products.ProductDetailActivity;
import com.evtavio.mobile.ui.activities.user.UserLoginActivity;
import com.evtavio.mobile.ui.activities.web.WebViewActivity;
import com.evtavio.mobile.utils.AppUtils;
import com.evtavio.ysc.honglinyigou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import shopserver.ShopServer;

public class TabCertFragMentTest extends AppTestBase {
	private void openCart() {
		openTab(R.id.tabCert);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	/** A row as the cart's adapter makes it (position 0 of the list is the refresh header). */
	private View row(int position) {
		// Passing null as the convert view makes the adapter build a new row on each call. The row
		// is never attached to the list, so tests click its views directly.
		ListView list = (ListView) activity.findViewById(R.id.certListView);
		return list.getAdapter().getView(position + 1, null, list);
	}

	private static void clickIn(View row, int id) {
		row.findViewById(id).performClick();
		settle();
	}

	@Test
	public void guestSeesLoginPanelWhoseButtonsOpenLoginAndHome() {
		openCart();
		// With the default token the cart shows the not-logged-in panel.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.showNotLoginLayout).getVisibility());
		click(R.id.loginButton);
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// homeButton switches to the home tab, which shows its web view.
		click(R.id.homeButton);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.homeWebView).getVisibility());
	}

	@Test
	public void memberCartLoadsWithTotalCountAndPublishedLineCount() throws Exception {
		loginAs("zhangsan");
		openCart();
		assertEquals(View.GONE, activity.findViewById(R.id.showNotLoginLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.showEmptyLayout).getVisibility());
		// The first row is 1_1, the first line seeded in ShopServer.
		assertEquals("精选红茶", ((TextView) row(0).findViewById(R.id.titleTextView)).getText().toString());
		// Every line is ticked at first: 2 × 9.50 + 1 × 3 = 22.00.
		assertEquals("￥22.00", text(R.id.totalTextView));
		// Checkout counts units, 2 + 1 = 3, while the tab shows lines, 2.
		assertEquals("结算(3)", text(R.id.submitButtonView));
		assertTrue(((CheckBox) activity.findViewById(R.id.selectAllCheckBox)).isChecked());
		assertEquals("购物车(2)", text(R.id.tabCert));
		// The line count is also stored in Preferences.
		assertEquals(2, Preferences.getCertCount());
	}

	@Test
	public void plusAndMinusStayWithinOneAndStock() throws Exception {
		loginAs("zhangsan");
		openCart();
		View first = row(0);
		// Four taps from 2 would reach 6, but the stock is 5, so the quantity stops at 5 both on
		// screen and on the server.
		for (int i = 0; i < 4; i++)
			clickIn(first, R.id.ascendButtonView);
		assertEquals("5", ((TextView) first.findViewById(R.id.quantityTextView)).getText().toString());
		assertEquals(Integer.valueOf(5), shop.getCart("zhangsan").get("1_1"));
		clickIn(first, R.id.decreaseButtonView);
		assertEquals(Integer.valueOf(4), shop.getCart("zhangsan").get("1_1"));
		// At 4 units the total is 4 × 9.50 + 1 × 3 = 41.00.
		assertEquals("￥41.00", text(R.id.totalTextView));
		View second = row(1);
		// 2_1 already holds 1, so minus leaves 1 on screen and on the server.
		clickIn(second, R.id.decreaseButtonView);
		assertEquals("1", ((TextView) second.findViewById(R.id.quantityTextView)).getText().toString());
		assertEquals(Integer.valueOf(1), shop.getCart("zhangsan").get("2_1"));
	}

	@Test
	public void rowTicksAndSelectAllChangeTotalAndCount() throws Exception {
		loginAs("zhangsan");
		openCart();
		// Unticking 1_1 leaves only 2_1: the total is 3.00, the count is 1 and select-all clears.
		clickIn(row(0), R.id.selectedCheckBox);
		assertEquals("￥3.00", text(R.id.totalTextView));
		assertEquals("结算(1)", text(R.id.submitButtonView));
		assertFalse(((CheckBox) activity.findViewById(R.id.selectAllCheckBox)).isChecked());
		// Select-all ticks every line again (22.00). The second click unticks all, so the total is
		// 0.00 and checkout refuses with a toast.
		click(R.id.selectAllCheckBox);
		assertEquals("￥22.00", text(R.id.totalTextView));
		click(R.id.selectAllCheckBox);
		assertEquals("￥0.00", text(R.id.totalTextView));
		click(R.id.submitButtonView);
		assertEquals("购物车为空或没有选择的商品", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editDeleteSelectedLinesAfterConfirm() throws Exception {
		loginAs("zhangsan");
		openCart();
		// Edit mode relabels the toolbar button, and the edit bar is visible only after the main
		// looper is advanced two seconds.
		click(R.id.rightToolbarButton);
		assertEquals("完成", text(R.id.rightToolbarButton));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomEditBarView).getVisibility());
		// With every line ticked, unticking row 1 (2_1) leaves only 1_1 selected, so 1_1 is
		// deleted and 2_1 stays.
		clickIn(row(1), R.id.selectedCheckBox);
		click(R.id.deleteButtonView);
		// Nothing is deleted until the confirm dialog's positive button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Map<String, Integer> cart = shop.getCart("zhangsan");
		assertEquals(1, cart.size());
		assertTrue(cart.containsKey("2_1"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("购物车(1)", text(R.id.tabCert));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// After another two seconds the normal bottom bar is back.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomBarView).getVisibility());
	}

	@Test
	public void checkoutOpensOrderPageWithSelectedSkus() throws Exception {
		loginAs("zhangsan");
		openCart();
		click(R.id.submitButtonView);
		Intent order = shadowOf(activity).getNextStartedActivity();
		// ckids lists the ticked sku ids in cart order, joined by commas, followed by the session
		// id.
		String url = shop.getUrl() + "/appshop/SubmmitOrder.aspx?ckids=1_1,2_1&SessionId=" + Preferences.getAccessToken();
		assertEquals(url, order.getStringExtra("webUrl"));
		// Opening the intent in WebViewActivity must show the order title and load exactly that
		// URL.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, order).setup().get();
		assertEquals("确认订单", ((TextView) page.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void pictureOpensTheProduct() throws Exception {
		loginAs("zhangsan");
		openCart();
		clickIn(row(0), R.id.posterImageView);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The detail page fetches product 1 from the server, hence settle after setup; the price
		// and stock are ShopServer's values.
		ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		settle();
		assertEquals("精选红茶", ((TextView) product.findViewById(R.id.nameTextView)).getText().toString());
		assertEquals("￥9.50", ((TextView) product.findViewById(R.id.priceTextView)).getText().toString());
		assertEquals("库存：5", ((TextView) product.findViewById(R.id.stockTextView)).getText().toString());
	}

	@Test
	public void emptyCartShowsItsPanel() throws Exception {
		// lisi's cart is empty, so the empty panel shows, and its own home button returns to home.
		loginAs("lisi");
		openCart();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.showEmptyLayout).getVisibility());
		click(R.id.homeButton1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.homeWebView).getVisibility());
	}

	@Test
	public void pullToRefreshReloadsAlsoAfterAFailedRefresh() throws Exception {
		loginAs("zhangsan");
		openCart();
		View list = activity.findViewById(R.id.certListView);
		// The line added on the server appears only after the pull reloads: 3 lines.
		shop.putCartLine("zhangsan", "3_1", 1);
		pull(list);
		assertEquals("购物车(3)", text(R.id.tabCert));

		String session = Preferences.getAccessToken();
		shop.stop();
		// This pull fails against the stopped server; the rest of the test checks that a later
		// pull still reloads.
		pull(list);
		shop = new ShopServer(0);
		// The new server has a new port and no sessions, so the config and the login are redone.
		app().getAppConfig().RestfulServer = shop.getUrl();
		loginAs("zhangsan");
		// Quantity 0 removes 2_1, leaving the new server's cart with 1_1 only, so the label
		// becomes (1).
		shop.putCartLine("zhangsan", "2_1", 0);
		assertFalse(session.equals(Preferences.getAccessToken()));
		pull(list);
		assertEquals("购物车(1)", text(R.id.tabCert));
	}

	@Test
	public void expiredSessionShowsLoginPanel() throws Exception {
		loginAs("zhangsan");
		// The server forgets the session the app still holds. The cart reply's error must make the
		// app show the login panel and reset the token to the default.
		shop.expireSessions();
		openCart();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.showNotLoginLayout).getVisibility());
		assertEquals(AppUtils.DEFAULT_ACCESS_TOKEN, Preferences.getAccessToken());
	}

	@Test
	public void alipayResultReportsBadSignatureAndStatus() {
		openCart();
		// The first fragment in the manager is the cart; an RQF_PAY message carrying a result
		// string under the key result goes straight to its handler.
		TabCertFragMent cart = (TabCertFragMent) activity.getFragmentManager().getFragments().get(0);
		Message msg = cart.mHandler.obtainMessage(TabCertFragMent.RQF_PAY);
		Bundle data = new Bundle();
		data.putString("result", "resultStatus={6001};memo={用户取消};result={}");
		msg.setData(data);
		msg.sendToTarget();
		settle();
		// Status 6001 with an empty result part fails the signature check and then has its status
		// toasted, so the status is the latest toast.
		assertTrue(ShadowToast.showedToast("支付结果签名验证失败"));
		assertEquals("6001", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		msg = cart.mHandler.obtainMessage(TabCertFragMent.RQF_PAY);
		data = new Bundle();
		data.putString("result", "resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"&sign_type=\"RSA\"&sign=\"AAAA\"}");
		msg.setData(data);
		msg.sendToTarget();
		settle();
		// Status 9000 with an RSA sign that does not verify gives exactly one toast, the signature
		// failure.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("支付结果签名验证失败", ShadowToast.getTextOfLatestToast());
	}
}
