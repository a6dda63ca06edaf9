/*
 * Tests the personal-centre screens under Robolectric: Tab_MyXy's profile header and buttons, its
 * portrait taken from saved preferences or from the camera, the item and outfit favourite-folder
 * lists, one folder's item grid with paging and its rename and delete popup, and SetUp's email,
 * password, cache and log-off actions. The static helpers build on each other. me() signs user 1
 * in and starts Tab_MyXy, folders() and folder() start from it, and setUp() and open() start SetUp
 * and follow the screen it launches. The Tabs shadow applies to the whole class, so getTabHost
 * gives the TabHost inflated from the layout, whose specs and current tab the tests read. State
 * that outlives a screen is checked in the "userimg" preferences and in what api() returns.
 */
package com.android.xymens.geren;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.*;
import android.widget.*;
import com.android.xymens.*;
import com.android.xymens.danpin.DanPin_Detail;
import com.android.xymens.utils.HorizontalListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.android.xymens.main.Login_aty;
import com.android.xymens.utils.GetUserId;
import java.io.*;
import java.util.Map;
import java.util.function.*;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@Config(shadows = MyXyTest.Tabs.class)
public class MyXyTest extends ShopTestBase {
	// Robolectric's TabActivity gives a new empty TabHost; give the layout's, as Android does
	@Implements(TabActivity.class)
	public static class Tabs extends ShadowTabActivity {
		/**
		 * Robolectric injects the activity being shadowed here, so the lookup below searches its
		 * real view tree.
		 */
		@RealObject
		TabActivity a;

		@Implementation
		protected TabHost getTabHost() {
			// findViewById gives null if the layout has no view with the framework tabhost id.
			return a.findViewById(android.R.id.tabhost);
		}
	}

	/**
	 * The nickname is passed as the text "null". profileAndButtons expects the part of the email
	 * before the @ as the shown name, so the screen must treat that text as no nickname.
	 */
	static Tab_MyXy me() {
		signIn("1", "null", "test@shop.example", "http://203.0.113.10/fashion/images/avatar/1.png");
		return start(Tab_MyXy.class);
	}

	/**
	 * Throws if the portrait has no drawable, or if its drawable is not a BitmapDrawable.
	 */
	static Bitmap shown(Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.UserImg)).getDrawable()).getBitmap();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the checked intent so callers can read its extras or start its target.
	 */
	static Intent opens(Activity a, Class<?> c) {
		var i = nextStarted(a);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Clicks a view inside the latest PopupWindow the app showed; it is used for both the portrait
	 * sheet and the folder-management sheet.
	 */
	static void pop(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	@Test
	public void profileAndButtons() {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // no stored portrait decodes to none, as on a device
		var a = me();
		assertEquals("test", text(a.getWindow().getDecorView(), R.id.NickName));
		// The server portrait loads asynchronously, so the test polls until a bitmap of the
		// expected width 16 is shown.
		waitFor(() -> shown(a).getWidth() == 16); // the server's portrait
		a.findViewById(R.id.setup).performClick();
		opens(a, SetUp.class);
		a.findViewById(R.id.myorder).performClick();
		opens(a, MyOrder.class);
		// The outfits button is clicked first and must select tab 1, so the check shows a real
		// switch away from the default tab 0 before going back.
		var t = a.getTabHost();
		a.findViewById(R.id.shoucang_dapei).performClick();
		assertEquals(1, t.getCurrentTab());
		a.findViewById(R.id.shoucang_danpin).performClick();
		assertEquals(0, t.getCurrentTab());
	}

	@Test
	public void storedPortraitAndCameraShot() throws Exception {
		// A 7-pixel-wide PNG saved under the "Bitmap" preference must be shown at start instead of
		// the server portrait, and the width tells the two apart.
		var f = File.createTempFile("pic", ".png");
		var shot = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
		try (FileOutputStream o = new FileOutputStream(f)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		var p = RuntimeEnvironment.getApplication().getSharedPreferences("userimg", 0);
		p.edit().putString("Bitmap", f.getPath()).commit();
		var a = me();
		assertEquals(7, shown(a).getWidth());
		a.findViewById(R.id.UserPortrait).performClick();
		pop(R.id.Photograph);
		// Result code 0 is RESULT_CANCELED with no data, so the saved path must not change.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 0, null);
		// The CAMERA result is also sent straight to a new Tab_MyXy that never opened the popup,
		// and it must not fail there.
		me().onActivityResult(Tab_MyXy.CAMERA, 0, null); // recreated meanwhile: no popup
		assertEquals(f.getPath(), p.getString("Bitmap", ""));
		pop(R.id.Photograph);
		// Storage is reported as mounted so the screen writes the shot under /sdcard. had records
		// whether /sdcard already existed, so cleanup removes it only if this test created it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		boolean had = new File("/sdcard").exists();
		// Result code -1 is RESULT_OK, and the bitmap travels in the "data" extra as a camera
		// thumbnail does.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, -1,
				new Intent().putExtra("data", shot));
		var path = p.getString("Bitmap", "");
		try {
			assertSame(shot, shown(a));
			// The saved file is named eight digits, an underscore and six digits in the pintu
			// folder, and that path replaces the stored preference.
			assertTrue(path, path.matches("/sdcard/pintu/\\d{8}_\\d{6}\\.jpg"));
		} finally {
			new File(path).delete();
			new File("/sdcard/pintu").delete();
			if (!had)
				new File("/sdcard").delete();
			f.delete();
		}
	}

	// Tab_MyXy's tab 0 (items) or 1 (outfits)
	static ListView folders(int tab) {
		// Tab specs are tagged "tab1" and "tab2", one above the tab index. The spec's intent is
		// checked, then started, because a Robolectric TabHost does not run the tab content
		// itself.
		var i = shadowOf(shadowOf(me().getTabHost()).getSpecByTag("tab" + (tab + 1))).getContentAsIntent();
		// Tab 0 is the items list and any other value is the outfits list.
		Class<? extends ListActivity> c = tab < 1 ? ShouCang_DanPin.class : ShouCang_DaPei.class;
		assertEquals(c.getName(), i.getComponent().getClassName());
		ListActivity s = start(c, i);
		waitFor(() -> s.getListAdapter() != null);
		return s.getListView();
	}

	@Test
	public void foldersWithOwnStrips() {
		ListView l = folders(0);
		// Rows are built straight from the adapter, without layout, so each getView sees a fresh
		// row.
		View r0 = l.getAdapter().getView(0, null, l), r1 = l.getAdapter().getView(1, null, l);
		// The label is the folder name followed by its item count in brackets, and the 11 matches
		// the size of the strip below.
		assertEquals("我的最爱 (11)", text(r0, R.id.favorite_name));
		assertEquals("夏日清单 (3)", text(r1, R.id.favorite_name));
		var strip = ((HorizontalListView) r0.findViewById(R.id.collect_gallery)).getAdapter();
		assertEquals(11, strip.getCount());
		// Item 22 is first in this folder; folderItemsPageReloadOpen opens the same id from the
		// folder's grid.
		assertEquals("22", ((Map<?, ?>) strip.getItem(0)).get("Item_id"));
		l.performItemClick(r1, 1, 1);
		// The FolderName extra carries the bare name, without the count suffix.
		assertEquals("夏日清单", nextStarted((Activity) l.getContext()).getStringExtra("FolderName"));
		l = folders(1);
		assertEquals("约会搭配 (3)", text(l.getAdapter().getView(0, null, l), R.id.favorite_name));
	}

	/**
	 * me() is called only to sign in and start the profile tab; its activity is not used.
	 */
	static ShouCang_DanPin_Item folder(String name) {
		me();
		return start(ShouCang_DanPin_Item.class,
				new Intent(RuntimeEnvironment.getApplication(), ShouCang_DanPin_Item.class).putExtra("FolderName", name));
	}

	@Test
	public void folderItemsPageReloadOpen() throws Exception {
		var it = folder("我的最爱");
		PullToRefreshGridView g = it.findViewById(R.id._gridview);
		GridView v = g.getRefreshableView();
		waitFor(() -> v.getAdapter() != null);
		// The first page holds 10 of the folder's 11 items.
		assertEquals(10, v.getAdapter().getCount());
		TextView name = v.getAdapter().getView(0, null, v).findViewById(R.id.gridview_name);
		// Index 0 of getCompoundDrawables is the left drawable, which the cell's name must have.
		assertNotNull(name.getCompoundDrawables()[0]);
		// After one failed pull-up, a working pull-up appends the eleventh item.
		failedPullUp(g);
		pull(g, true);
		waitFor(() -> v.getAdapter().getCount() == 11);
		// Pull-down clears the list and reloads page 1. A layout pass during the reload must
		// create no cells from the cleared data.
		pull(g, false);
		relayout(v); // while it reloads
		assertEquals(0, v.getChildCount()); // no cells of the cleared list
		waitFor(() -> v.getAdapter().getCount() == 10);
		// A null view is allowed because only the position is used to pick the item to open.
		v.performItemClick(null, 0, 0);
		assertEquals("22", opens(it, DanPin_Detail.class).getStringExtra("Id"));
	}

	static AlertDialog manage(ShouCang_DanPin_Item it, int id) {
		// The ll_share button opens the folder-management popup, and id picks its rename or delete
		// entry.
		it.findViewById(R.id.ll_share).performClick();
		pop(id);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void ok(AlertDialog d) {
		// The negative button is the one the test presses to confirm. Idling the main looper then
		// runs the work that the click posted.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void renameFolder() throws Exception {
		var it = folder("夏日清单");
		// Confirming the rename with an empty field shows the empty-name toast and keeps the
		// screen open.
		ok(manage(it, R.id.favorite_changename));
		assertEquals("名称不能为空", toast());
		var d = manage(it, R.id.favorite_changename);
		((TextView) ((ViewGroup) shadowOf(d).getView()).getChildAt(0)).setText("旅行清单");
		ok(d);
		waitFor(it::isFinishing);
		// The server's item-folder list (type 2) must show the new name and not the old one.
		var f = api("GetFavorFolder?user_id=1&type=2").toString();
		assertTrue(f.contains("旅行清单") && !f.contains("夏日清单"));
	}

	@Test
	public void deleteFolder() throws Exception {
		var it = folder("我的最爱");
		// Delete asks for no input. Confirming it finishes the screen and removes the folder on
		// the server.
		ok(manage(it, R.id.favorite_delete));
		waitFor(it::isFinishing);
		assertFalse(api("GetFavorFolder?user_id=1&type=2").toString().contains("我的最爱"));
	}

	static SetUp setUp(int click) {
		me();
		var s = start(SetUp.class);
		// Clicks the settings row given by its view id on a freshly started SetUp.
		s.findViewById(click).performClick();
		return s;
	}

	static <T extends Activity> T open(int click, Class<T> c) {
		// Follows the intent that the click started and starts the activity it names.
		return start(c, opens(setUp(click), c));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void reviseEmail() throws Exception {
		var r = open(R.id.ll_ReviseEmail, ReviseEmail.class);
		Consumer<String> send = e -> {
			type(r, R.id.et_ReviseEmail, e);
			r.findViewById(R.id.tv_ReviseEmail_Complete).performClick();
		};
		send.accept("me@shop");
		// A malformed address is refused with a toast before any request; the check is
		// synchronous, so there is no waitFor.
		assertEquals("邮箱格式不正确", toast());
		send.accept("lily@shop.example");
		// An address owned by another user is refused by the server, so its toast arrives later.
		waitFor(() -> "该邮箱已被使用".equals(toast()));
		send.accept("me@shop.example");
		waitFor(r::isFinishing);
		// Signing in with the new address must work. The profile then shows that address's local
		// part, because the user has no nickname.
		assertTrue(api("Login?email=me@shop.example&pwd=123456").has("UserInfo"));
		assertEquals("me", text(start(Tab_MyXy.class).findViewById(R.id.UserPortrait), R.id.NickName));
	}

	@Test
	public void revisePassword() throws Exception {
		var r = open(R.id.ll_RevisePassword, RevisePassword.class);
		BiConsumer<String, String> send = (now, neu) -> {
			type(r, R.id.et_nowpassword, now);
			type(r, R.id.et_newpassword, neu);
			r.findViewById(R.id.tv_RevisePassword).performClick();
		};
		// The current password is checked first, then the new one, each with its own prompt.
		send.accept("", "");
		assertEquals("请输入原密码", toast());
		send.accept("000000", "");
		assertEquals("请输入新密码", toast());
		send.accept("000000", "abcdef");
		// A wrong current password is refused by the server, so its toast is awaited.
		waitFor(() -> "密码错误".equals(toast()));
		send.accept("123456", "abcdef");
		waitFor(r::isFinishing);
		assertTrue(api("Login?email=test@shop.example&pwd=abcdef").has("UserInfo"));
	}

	@Test
	public void clearCache() throws Exception {
		var s = start(SetUp.class);
		// A nested directory and a file are created so the check covers both the cache and files
		// directories, including subdirectories.
		new File(s.getCacheDir(), "a/b").mkdirs();
		new File(s.getFilesDir(), "f").createNewFile();
		s.findViewById(R.id.ll_CleanCache).performClick();
		assertEquals(0, s.getCacheDir().list().length + s.getFilesDir().list().length);
		assertEquals("缓存已清除", toast());
	}

	@Test
	public void logOff() {
		// A portrait path is stored first, so its removal on log-off can be seen.
		var p = me().getSharedPreferences("userimg", 0);
		p.edit().putString("Bitmap", "x").commit();
		var s = setUp(R.id.ll_LogOff);
		opens(s, Login_aty.class);
		// Log-off must leave no stored user id.
		assertNull(new GetUserId().GetUserId(s));
		assertFalse(p.contains("Bitmap"));
	}
}
