/*
 * Drives MyOrder and the payment screens against the shop server reached through ShopTestBase. It
 * checks each row's status and button visibility, cancelling with the server down and up, paging
 * by pull-up and pull-down, reloading when the screen returns, and ChoicePay's in-app and web
 * payment paths. show(n) builds MyOrder through its lifecycle, stores it and its list in the
 * screen and list fields, and waits until the wrapped adapter holds n rows. adapter(), row(), sn()
 * and choosePay() all read those fields, so show must run before them. PostShadow is installed
 * only for the web-pay test.
 */
package com.android.xymens.geren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xymens.R;
import com.android.xymens.ShopTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.net.URLDecoder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import paysdk.PayClient;

public class OrderTest extends ShopTestBase {
	MyOrder screen;
	PullToRefreshListView list;

	@Before
	public void user() {
		signIn("1", "null", "test@shop.example", "");
	}

	LazyAdapter_MyOrder adapter() {
		ListView lv = list.getRefreshableView();
		// The pull-to-refresh list wraps the adapter in a HeaderViewListAdapter, so it is
		// unwrapped to reach LazyAdapter_MyOrder. The result is null until the screen sets an
		// adapter.
		return lv.getAdapter() == null ? null : (LazyAdapter_MyOrder) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	ActivityController<MyOrder> show(int n) {
		// setup() moves the activity through create, start and resume. The controller is returned
		// so tests can pause, stop or restart it later.
		ActivityController<MyOrder> c = Robolectric.buildActivity(MyOrder.class).setup();
		screen = c.get();
		list = screen.findViewById(R.id.list_order);
		waitFor(() -> adapter() != null && adapter().getCount() == n);
		return c;
	}

	View row(int i) {
		return adapter().getView(i, null, list.getRefreshableView());
	}

	/** status text and the cancel / pay buttons' visibility (0 shown, 4 hidden, 8 gone) */
	String state(View r) {
		// For example, an unpaid row reads its status then "00" with both buttons shown, and after
		// a cancel it reads "88" with both gone.
		return ((TextView) r.findViewById(R.id.orderstatus)).getText() + " " + r.findViewById(R.id.order_cancel).getVisibility()
				+ r.findViewById(R.id.order_paynow).getVisibility();
	}

	@Test
	public void listsOrdersWithStatusAndButtonsAndDials() {
		show(4);
		String s = "";
		for (int i = 0; i < 4; i++)
			s += state(row(i)) + ",";
		// Orders are listed newest first. Cancelled and paid rows hide both buttons, while paying
		// and unpaid rows show both.
		assertEquals("已取消 44,已付款 44,付款中 00,未付款 00,", s);
		screen.findViewById(R.id.dialnum).performClick();
		Intent dial = nextStarted(screen);
		// The dial button starts ACTION_VIEW on a tel: URI rather than ACTION_DIAL.
		assertEquals(Intent.ACTION_VIEW + " tel:13800000000", dial.getAction() + " " + dial.getData());
	}

	@Test
	public void cancelCancelsOnServerAndHidesButtons() throws Exception {
		show(4);
		View r = row(3);
		// With the server down, the cancel fails with a toast and the row keeps its unpaid state
		// and buttons.
		serverDown = true;
		r.findViewById(R.id.order_cancel).performClick();
		waitFor(() -> "取消失败".equals(toast()));
		assertEquals("未付款 00", state(r));
		serverDown = false;
		r.findViewById(R.id.order_cancel).performClick();
		waitFor(() -> "已取消".equals(toast()));
		// A successful cancel sets both buttons to GONE (8), not INVISIBLE as on rows loaded as
		// cancelled.
		assertEquals("已取消 88", state(r));
		waitFor(() -> {
			try {
				// Row 3 of the server's first page must now have order_status "2". Checked
				// exceptions are wrapped because the lambda cannot throw them.
				return api("OrderView?user_id=1&pnum=1&psize=10").getJSONArray("OrderInfo").getJSONObject(3).getString("order_status").equals("2");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	String sn(int i) {
		return ((TextView) row(i).findViewById(R.id.ordernum)).getText().toString();
	}

	@Test
	public void pullUpAddsNextPageAndComingBackShowsFirstPageAgain() throws Exception {
		// Nine new orders plus the four seeded ones give 13, so page 1 holds 10 and pull-up adds
		// the other 3.
		for (int i = 0; i < 9; i++)
			api("Order?user_id=1&product_id=1&attr=x&mobile=13800000000&address=a&consignee=b");
		ActivityController<MyOrder> c = show(10);
		failedPullUp(list);
		pull(list, true);
		waitFor(() -> adapter().getCount() == 13);
		assertEquals("付款中 00", state(row(11)));
		row(0).findViewById(R.id.order_paynow).performClick();
		nextStarted(screen);
		// Coming back through stop and restart must reload page 1 alone. Order numbers end in the
		// zero-padded order id, so row 0 is order 13 and row 9 is order 4.
		c.pause().stop().restart().start().resume();
		waitFor(() -> adapter().getCount() == 10);
		assertTrue(sn(0) + " " + sn(9), sn(0).endsWith("000013") && sn(9).endsWith("000004"));
	}

	@Test
	public void pullDownReloadsFromServer() throws Exception {
		ActivityController<MyOrder> c = show(4);
		// each task's background part ends before the screen lays out its list again
		tasksFinishAtOnce();
		// A fifth order is created on the server after the list was loaded, so only a reload can
		// show it.
		api("Order?user_id=1&product_id=1&attr=x&mobile=13800000000&address=a&consignee=b");
		pull(list, false);
		relayout(list.getRefreshableView());
		waitFor(() -> adapter().getCount() == 5);
		// the new order takes row 0, where the cancelled one was
		assertEquals("未付款 00|已取消 44", state(row(0)) + "|" + state(row(1)));
		api("Order?user_id=1&product_id=1&attr=x&mobile=13800000000&address=a&consignee=b");
		// A pause and resume without stop must also reload, and it picks up the sixth order.
		c.pause().resume();
		relayout(list.getRefreshableView());
		waitFor(() -> adapter().getCount() == 6);
	}

	/** ShadowWebView records no postUrl; this one does. */
	@Implements(WebView.class)
	public static class PostShadow extends ShadowWebView {
		/**
		 * Static, so it keeps the last post of any test; the web-pay test reads it only after its
		 * own post.
		 */
		static String posted;

		@Implementation
		protected void postUrl(String url, byte[] data) throws Exception {
			// Joins the URL and the decoded form body with "?" so one string comparison checks
			// both.
			posted = url + "?" + URLDecoder.decode(new String(data, "utf-8"), "utf-8");
		}
	}

	ChoicePay choosePay() {
		show(4);
		// Row 3 is the oldest order, which is unpaid, and its pay button starts ChoicePay with the
		// order's number, name and price as extras.
		row(3).findViewById(R.id.order_paynow).performClick();
		Intent i = nextStarted(screen);
		assertEquals("20240301000001 纯棉圆领T恤 79.00", i.getStringExtra("order_sn") + " " + i.getStringExtra("goods_name") + " " + i.getStringExtra("goods_price"));
		return start(ChoicePay.class, i);
	}

	@Test
	public void clientPayIsUnpaidUnlessSdkSaysPaid() throws Exception {
		ChoicePay pay = choosePay();
		// PayClient answers UNPAID unless told otherwise, so the screen toasts that payment is
		// unfinished and stays open.
		pay.findViewById(R.id.btn_surepayment).performClick();
		waitFor(() -> "支付未完成".equals(toast()));
		assertFalse(pay.isFinishing());
		// PayStr is private, so reflection reads the order string built from the intent extras.
		Field f = ChoicePay.class.getDeclaredField("PayStr");
		f.setAccessible(true);
		assertEquals("out_trade_no=\"20240301000001\"&subject=\"纯棉圆领T恤\"&body=\"购买单品\"&total_fee=\"79.00\"", f.get(pay));
		// no answer from the pay interface: no pay with the old order string
		serverDown = true;
		pay.findViewById(R.id.btn_surepayment).performClick();
		waitFor(() -> "连接服务器失败".equals(toast()));
		serverDown = false;
		// The answer is static and would carry into later tests, so the finally block sets it back
		// to UNPAID.
		PayClient.answerForTest(PayClient.PAID);
		try {
			pay.findViewById(R.id.btn_surepayment).performClick();
			waitFor(() -> "支付成功".equals(toast()));
			assertTrue(pay.isFinishing());
		} finally {
			PayClient.answerForTest(PayClient.UNPAID);
		}
	}

	@Test
	@Config(shadows = PostShadow.class)
	public void webPayPostsOrderToPayPage() {
		ChoicePay pay = choosePay();
		// Picks the web option before confirming. The started AliPay_Web must post the order
		// fields as WID-prefixed form values.
		pay.findViewById(R.id.ll_AlipayWebpage).performClick();
		pay.findViewById(R.id.btn_surepayment).performClick();
		start(AliPay_Web.class, nextStarted(pay));
		assertEquals("http://pay.example/WS_WAP_PAYWAP/wap_pay.php?WIDout_trade_no=20240301000001&WIDsubject=纯棉圆领T恤&WIDbody=购买单品&WIDtotal_fee=79.00", PostShadow.posted);
	}
}
