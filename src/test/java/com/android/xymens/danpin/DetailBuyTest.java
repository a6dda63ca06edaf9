/*
 * Robolectric tests that walk through buying one item: the detail page, its more-information tabs,
 * the buy page with colour, size and address choice, and the address editing screens. Each test
 * starts with user 1 signed in and waits on the main looper for background loads. Results are
 * checked on screen, in the choice databases and through the server's API. Setting serverDown
 * shows that a failed submit or save leaves the screen open, and that a retry with the server up
 * succeeds.
 */
package com.android.xymens.danpin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.*;
import com.android.xymens.R;
import com.android.xymens.ShopTestBase;
import com.android.xymens.utils.*;
import org.json.JSONObject;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class DetailBuyTest extends ShopTestBase {
	/**
	 * Controller of the buy activity built by buy(), kept so a test can pause and resume that
	 * screen after a choice is made on another one.
	 */
	ActivityController<DanPin_Detail_Buy> ctl;

	@Before
	public void user() {
		// The name passed is the four-letter string "null", not a null value.
		signIn("1", "null", "test@shop.example", "");
	}

	/**
	 * Joins the texts of the given views with single spaces, e.g. views showing N1 and ￥ give "N1
	 * ￥"; substring(1) drops the leading space, so a call with no ids throws.
	 */
	static String text(Activity a, int... ids) {
		String s = "";
		for (int id : ids)
			s += " " + ((TextView) a.findViewById(id)).getText();
		return s.substring(1);
	}

	/**
	 * Gives the target's short class name followed by each requested string extra; a missing extra
	 * appears as "null", and with no keys only the name is left, e.g. ".danpin.TuiHuan".
	 */
	static String extras(Intent i, String... keys) {
		String s = i.getComponent().getShortClassName();
		for (String k : keys)
			s += " " + i.getStringExtra(k);
		return s;
	}

	/**
	 * The toast returned is the latest one, which can be an older toast if this click showed none.
	 */
	static String click(Activity a, int id) {
		a.findViewById(id).performClick();
		return toast();
	}

	/**
	 * Any failure, such as a missing key or index, is turned into an AssertionError, so callers
	 * need no throws clause.
	 */
	static JSONObject at(String call, String key, int i) {
		try {
			return api(call).getJSONArray(key).getJSONObject(i);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Opens the detail screen for id with the name "N"+id and an image URL built from the id.
	 */
	DanPin_Detail detail(String id) {
		DanPin_Detail d = start(DanPin_Detail.class, new Intent().putExtra("Id", id).putExtra("Name", "N" + id)
				.putExtra("Img", "http://image.shop.example/goods/" + id + ".jpg"));
		// A filled price view is the sign used here that the item's data has arrived.
		waitFor(() -> text(d, R.id.tv_price).length() > 0);
		return d;
	}

	DanPin_Detail_Buy buy(String id) {
		DanPin_Detail d = detail(id);
		d.findViewById(R.id.ll_buy).performClick();
		// The buy screen is built from the intent the buy button started, and its controller is
		// stored in ctl.
		return (ctl = Robolectric.buildActivity(DanPin_Detail_Buy.class, nextStarted(d)).setup()).get();
	}

	@Test
	public void detailShowsItemAndOpensBuyAndMore() {
		DanPin_Detail d = detail("1");
		waitFor(() -> ((ImageView) d.findViewById(R.id.danpin_detail_viewpager)).getDrawable() != null);
		assertEquals("N1 ￥ 79.00 城市猎人 上衣 休闲", text(d, R.id.textview, R.id.tv_unit, R.id.tv_price,
				R.id.tv2_danpin_detail_brand, R.id.tv2_danpin_detail_type, R.id.tv2_danpin_detail_category));
		d.findViewById(R.id.ll_buy).performClick();
		// The buy intent carries image, unit, price, id and name on unchanged from the detail
		// screen.
		assertEquals(".danpin.DanPin_Detail_Buy http://image.shop.example/goods/1.jpg ￥ 79.00 1 N1",
				extras(nextStarted(d), "Img", "Unit", "Price", "Id", "Name"));
		d.findViewById(R.id.ll_more).performClick();
		assertEquals(".danpin.DanPin_Detail_MoreInformation N1 1", extras(nextStarted(d), "TV", "Id"));
	}

	@Test
	public void moreInfoTabsSwitchDetailsAndReturns() {
		Activity m = start(DanPin_Detail_MoreInformation.class, new Intent().putExtra("TV", "N1").putExtra("Id", "1"));
		assertEquals("N1", text(m, R.id.textview_more));
		TabHost th = m.findViewById(android.R.id.tabhost);
		// The first tab's content intent is started here directly as a XiangQing activity so its
		// texts can be read.
		Intent x = shadowOf(shadowOf(th).getSpecByTag("tab1")).getContentAsIntent();
		XiangQing q = start(XiangQing.class, x);
		waitFor(() -> text(q, R.id.tv_CommodityDescription).length() > 0);
		assertEquals("白色、黑色、灰色 S、M、L、XL 精梳纯棉面料，柔软透气，百搭基础款。",
				text(q, R.id.tv_Color, R.id.tv_Size, R.id.tv_CommodityDescription));
		// With item 8 the colour and size block ends up GONE.
		XiangQing plain = start(XiangQing.class, new Intent(x).putExtra("Id", "8"));
		waitFor(() -> plain.findViewById(R.id.ll_ColorSize).getVisibility() == View.GONE);
		assertEquals(".danpin.TuiHuan", extras(shadowOf(shadowOf(th).getSpecByTag("tab2")).getContentAsIntent()));
		m.findViewById(R.id.ll_tuihuan).performClick();
		// The active tab's button gets tab_qian and the other gets tab_shen, and the current tab
		// index follows the button pressed.
		assertEquals("1 " + R.drawable.tab_shen + " " + R.drawable.tab_qian, tabs(m, th));
		m.findViewById(R.id.ll_xiangqing).performClick();
		assertEquals("0 " + R.drawable.tab_qian + " " + R.drawable.tab_shen, tabs(m, th));
	}

	/**
	 * Encodes the current tab index, then the background resource ids of the xiangqing and tuihuan
	 * buttons, in that order.
	 */
	static String tabs(Activity m, TabHost th) {
		return th.getCurrentTab() + " " + shadowOf(m.findViewById(R.id.ll_xiangqing).getBackground()).getCreatedFromResId()
				+ " " + shadowOf(m.findViewById(R.id.ll_tuihuan).getBackground()).getCreatedFromResId();
	}

	/**
	 * Returns the first column of the first row; stringForQuery throws SQLiteDoneException when
	 * the query yields no row.
	 */
	static String q(SQLiteOpenHelper h, String sql) {
		return DatabaseUtils.stringForQuery(h.getReadableDatabase(), sql, null);
	}

	/**
	 * Joins order id, goods name, consignee and address of the first order on page 1 of user 1's
	 * orders.
	 */
	static String order() {
		JSONObject o = at("OrderView?user_id=1&pnum=1&psize=10", "OrderInfo", 0);
		return o.optString("order_id") + o.optString("goods_name") + o.optString("consignee") + o.optString("address");
	}

	@Test
	public void buyWithColourSizeAndAddressPlacesOrder() {
		DanPin_Detail_Buy b = buy("1");
		waitFor(() -> ((ImageView) b.findViewById(R.id.img_Order)).getDrawable() != null);
		assertEquals("￥79.00 N1", text(b, R.id.tv_OrderPrice, R.id.tv_OrderProductName));
		// Submitting before a colour and size are chosen is refused with a toast.
		assertEquals("请选择颜色/尺寸", click(b, R.id.btn_OrderSubmit));
		// Waits until the activity's Color field has been filled before opening the colour and
		// size chooser.
		waitFor(() -> ReflectionHelpers.getField(b, "Color") != null);
		b.findViewById(R.id.ll_OrderColorAndSize).performClick();
		ChoiceColorSize c = start(ChoiceColorSize.class, nextStarted(b));
		((RadioGroup) c.findViewById(R.id.rg_choicecolors)).getChildAt(1).performClick();
		((RadioGroup) c.findViewById(R.id.rg_choicesizes)).getChildAt(2).performClick();
		c.findViewById(R.id.btn_choicecolorsize_Complete).performClick();
		// Child 1 of 白色、黑色、灰色 is 黑色 and child 2 of S、M、L、XL is L, so the two tables hold 黑色 and L.
		assertEquals("黑色L", q(new SQLite_Color(b), "SELECT colors FROM colorischecked")
				+ q(new SQLite_Size(b), "SELECT sizes FROM sizeischecked"));
		// After a pause and resume the buy screen shows 已选 for the stored colour and size.
		ctl.pause().resume();
		assertEquals("已选", text(b, R.id.tv_OrderColorAndSize));
		// With colour and size set, the next check is the missing address.
		assertEquals("请选择收货地址", click(b, R.id.btn_OrderSubmit));
		b.findViewById(R.id.ll_OrderAdress).performClick();
		ChoiceAddress a = start(ChoiceAddress.class, nextStarted(b));
		ListView lv = a.findViewById(R.id.lv_address);
		waitFor(() -> lv.getCount() == 2);
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		// Picking a row finishes both the colour chooser and the address chooser.
		assertTrue(c.isFinishing() && a.isFinishing());
		ctl.pause().resume();
		assertEquals("北京市朝阳区建国路88号", text(b, R.id.tv_OrderAdress));
		// A submit with connections refused toasts a failure and opens no confirmation dialog.
		serverDown = true;
		b.findViewById(R.id.btn_OrderSubmit).performClick();
		waitFor(() -> "订单提交失败".equals(toast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		serverDown = false;
		b.findViewById(R.id.btn_OrderSubmit).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The retry creates order 5 for 李四 at the chosen address.
		assertEquals("5纯棉圆领T恤李四北京市朝阳区建国路88号", order());
		// The dialog's negative button leads to the order list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(".geren.MyOrder", extras(nextStarted(b)));
	}

	@Test
	public void buyClearsOldChoicesAndSkipsColourIfNone() {
		// Leftover size and address rows are written before buying item 8, which has no colour or
		// size.
		DanPin_Detail d = detail("8");
		new SQLite_Size(d).getWritableDatabase().execSQL("INSERT INTO sizeischecked VALUES('M')");
		new SQLite_Address(d).getWritableDatabase().execSQL("INSERT INTO address VALUES('x','1','y')");
		d.findViewById(R.id.ll_buy).performClick();
		Activity b = start(DanPin_Detail_Buy.class, nextStarted(d));
		waitFor(() -> b.findViewById(R.id.ll_OrderColorAndSize).getVisibility() == View.GONE);
		// Neither leftover shows as chosen: the colour text is still the prompt and no address is
		// filled in.
		assertEquals("请选择颜色尺寸 未填写收货地址", text(b, R.id.tv_OrderColorAndSize, R.id.tv_OrderAdress));
		assertEquals("请选择收货地址", click(b, R.id.btn_OrderSubmit));
	}

	/**
	 * Sets name, number and detailed address, taps complete, and returns the latest toast, which
	 * names the first failing check.
	 */
	static String fill(Activity e, String name, String num, String addr) {
		((EditText) e.findViewById(R.id.et_name)).setText(name);
		((EditText) e.findViewById(R.id.et_number)).setText(num);
		((EditText) e.findViewById(R.id.et_detailaddress)).setText(addr);
		return click(e, R.id.btn_newbuildaddress_Complete);
	}

	/**
	 * Joins id, consignee, mobile and address of user 1's address at index i.
	 */
	static String address(int i) {
		JSONObject a = at("AddressView?user_id=1", "Address", i);
		return a.optString("address_id") + a.optString("consignee") + a.optString("mobile") + a.optString("address");
	}

	@Test
	public void addressLongPressEditsAfterChecks() {
		ChoiceAddress a = start(ChoiceAddress.class, new Intent().putExtra("address", "北京市朝阳区建国路88号"));
		ListView lv = a.findViewById(R.id.lv_address);
		waitFor(() -> lv.getCount() == 2);
		// Row 1 matches the address passed in the intent, so its view shows the selected mark.
		View row = lv.getAdapter().getView(1, null, lv);
		ImageView mark = row.findViewById(R.id.iv_listSelected);
		assertNotNull(mark.getDrawable());
		// Rebinding the same view for row 0 clears the mark, so a recycled row shows no stale
		// selection.
		lv.getAdapter().getView(0, row, lv);
		assertNull(mark.getDrawable());
		// A long press on row 0 opens the editor filled with that address, whose consignee is 张三.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		EditAddress e = start(EditAddress.class, nextStarted(a));
		assertEquals("编辑收货地址 张三", text(e, R.id.header_address, R.id.et_name));
		// Checks run in order: empty name, empty number, a number that is not 11 digits
		// (1380013800 has 10), empty address.
		assertEquals("收货人姓名不能为空", fill(e, "", "13800138000", "z"));
		assertEquals("手机号码不能为空", fill(e, "王五", "", "z"));
		assertEquals("请输入11位手机号码", fill(e, "王五", "1380013800", "z"));
		assertEquals("地址不能为空", fill(e, "王五", "13800138000", ""));
		// A save that fails while the server is down toasts and leaves the editor open.
		serverDown = true;
		fill(e, "王五", "13700000000", "南京路1号");
		waitFor(() -> "保存失败".equals(toast()));
		assertFalse(e.isFinishing());
		serverDown = false;
		// With the server up the same save finishes the editor and rewrites address 1.
		fill(e, "王五", "13700000000", "南京路1号");
		waitFor(e::isFinishing);
		assertEquals("1王五13700000000南京路1号", address(0));
	}

	@Test
	public void addressNewButtonAddsOne() {
		ActivityController<ChoiceAddress> ac = Robolectric.buildActivity(ChoiceAddress.class).setup();
		ListView lv = ac.get().findViewById(R.id.lv_address);
		waitFor(() -> lv.getCount() == 2);
		ac.get().findViewById(R.id.btn_choiceaddress_newaddress).performClick();
		NewBuildAddress n = start(NewBuildAddress.class, nextStarted(ac.get()));
		fill(n, "王五", "13700000000", "西湖路2号");
		waitFor(n::isFinishing);
		// The new address gets id 3 and comes after the two existing ones at index 2.
		assertEquals("3王五13700000000西湖路2号", address(2));
		// The list shows the new row only after a pause and resume, going from 2 to 3 rows.
		ac.pause().resume();
		waitFor(() -> lv.getCount() == 3);
	}
}
