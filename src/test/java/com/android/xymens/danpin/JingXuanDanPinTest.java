/*
 * Robolectric tests for the featured-items screen: its three galleries, the auto-playing banner
 * with dots, the more lists with paging, and the filter lists. Some tests queue AsyncTasks in a
 * list and run them with drain, so the test decides when background work ends relative to the main
 * thread's callbacks. Setting serverDown makes downloads fail at a chosen moment, and waitFor
 * idles the main looper until results show.
 */
package com.android.xymens.danpin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import com.android.xymens.R;
import com.android.xymens.ShopTestBase;
import com.android.xymens.danpin.PopWindow.*;
import com.handmark.pulltorefresh.library.*;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class JingXuanDanPinTest extends ShopTestBase {

	/**
	 * For each gallery writes "old" if its adapter is one of seen, else its row count, e.g. "13 11
	 * 11 ", so a test can wait until a reload has replaced every adapter.
	 */
	private static String counts(Activity a, Adapter[] seen) {
		String s = "";
		for (int id : new int[] { R.id.gallery1, R.id.gallery2, R.id.gallery3 }) {
			Adapter ad = ((AdapterView<?>) a.findViewById(id)).getAdapter();
			s += ad == seen[0] || ad == seen[1] || ad == seen[2] ? "old " : ad.getCount() + " ";
		}
		return s;
	}

	/** Taps row p of v (a gallery by a touch on its child p) and checks that DanPin_Detail opens with that row's Id. */
	private static Intent tap(Activity a, AdapterView<?> v, int p, String id) {
		// A GridView is clicked by position; any other view gets a touch 5 px inside child p, so
		// the gallery's own hit testing picks the row.
		if (v instanceof GridView) {
			v.performItemClick(null, p, p);
		} else {
			View c = v.getChildAt(p);
			touch(v, c.getLeft() + 5, c.getTop() + 5);
		}
		Intent it = nextStarted(a);
		assertEquals(DanPin_Detail.class.getName(), it.getComponent().getClassName());
		assertEquals(id, it.getStringExtra("Id"));
		return it;
	}

	/**
	 * A down and an up at the same point with zero times make a tap.
	 */
	private static void touch(View v, int x, int y) {
		for (int e : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e, x, y, 0));
	}

	/** Runs the AsyncTasks held back so far (and those they start), each to the end, before any onPostExecute. */
	private static void drain(List<Runnable> held) throws InterruptedException {
		// The list is reread on each pass, so tasks started by a running task are run too; join
		// runs them one at a time.
		while (!held.isEmpty()) {
			Thread t = new Thread(held.remove(0));
			t.start();
			t.join();
		}
	}

	/**
	 * The background's source resource tells dot_focused from dot_normal.
	 */
	private static int dot(ViewGroup dots, int i) {
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	@Test
	public void galleriesFillOpenAndReloadWithoutDoubles() throws Exception {
		JingXuanDanPin a = start(JingXuanDanPin.class);
		// Rows are counted only once the latest dialog is no longer showing.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		Adapter[] none = new Adapter[3];
		// none holds only nulls, so each gallery's row count is written.
		assertEquals("13 11 11 ", counts(a, none));
		// third is the Id expected for row 2 of each gallery in order.
		String[] third = { "3", "2", "14" };
		int[] g = { R.id.gallery1, R.id.gallery2, R.id.gallery3 };
		Adapter[] seen = new Adapter[3];
		for (int i = 0; i < 3; i++) {
			AdapterView<?> v = a.findViewById(g[i]);
			seen[i] = v.getAdapter();
			// The row is read before the tap so its name and img can be compared with the extras.
			Map<?, ?> row = (Map<?, ?>) seen[i].getItem(2);
			waitFor(() -> v.getChildCount() > 2);
			Intent it = tap(a, v, 2, third[i]);
			assertEquals(row.get("name"), it.getStringExtra("Name"));
			assertEquals(row.get("img"), it.getStringExtra("Img"));
		}
		// Row 0's img carries the @200h_200w suffix, while row 12's carries no @ at all.
		assertEquals("http://image.shop.example/goods/1.jpg@200h_200w", ((Map<?, ?>) seen[0].getItem(0)).get("img"));
		assertFalse(((Map<?, ?>) seen[0].getItem(12)).get("img").toString().contains("@"));
		List<Runnable> held = new ArrayList<>();
		// From here each AsyncTask is only queued in held, so the pull-down reload stays
		// unfinished.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		AdapterView<?> v = a.findViewById(R.id.gallery1);
		View c = v.getChildAt(2);
		int x = c.getLeft() + 5, y = c.getTop() + 5;
		pull((PullToRefreshBase<?>) a.findViewById(R.id.PullToRefreshScrollView_danpin), false);
		// before the reload ends the gallery redraws and is tapped where row 2 was: it shows no row, opens none
		v.requestLayout();
		// Measuring and laying out at the current size runs the same pass a redraw would.
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		touch(v, x, y);
		// The tap where row 2 was opens no screen.
		assertNull(shadowOf(a).getNextStartedActivity());
		drain(held);
		assertEquals(0, v.getAdapter().getCount()); // the reload's rows reach the list on the main thread only
		// The background work is already done; waitFor then idles the looper until all three
		// galleries have new adapters.
		ShadowPausedAsyncTask.reset();
		waitFor(() -> !counts(a, seen).contains("old"));
		assertEquals("13 11 11 ", counts(a, seen));
	}

	@Test
	public void bannerPagesDotsTapAndAutoPlayWrap() throws Exception {
		JingXuanDanPin a = start(JingXuanDanPin.class);
		ViewPager vp = a.findViewById(R.id.viewpager);
		ViewGroup dots = a.findViewById(R.id.custom_space);
		// Waits until the first banner page's image is set.
		waitFor(() -> vp.getChildCount() > 0 && ((ImageView) vp.getChildAt(0)).getDrawable() != null);
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		vp.getChildAt(0).performClick();
		Intent it = nextStarted(a);
		assertEquals(MyViewPager.class.getName(), it.getComponent().getClassName());
		assertEquals(1, it.getIntExtra("LookId", 0));
		assertEquals("http://203.0.113.10/fashion/images/banner/1.jpg", it.getStringExtra("LookImg"));
		// Selecting page 2 moves the focus dot to 2 and sets dot 0 back to normal.
		vp.setCurrentItem(2);
		assertEquals(R.drawable.dot_focused, dot(dots, 2));
		assertEquals(R.drawable.dot_normal, dot(dots, 0));
		// Three seconds of looper time move from the last page, 2, around to 0; three more reach
		// 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, vp.getCurrentItem());
		assertEquals(R.drawable.dot_focused, dot(dots, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, vp.getCurrentItem());
	}

	@Test
	public void bannerImageFailureAddsNoPages() throws Exception {
		List<Runnable> held = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		JingXuanDanPin a = start(JingXuanDanPin.class);
		ViewPager vp = a.findViewById(R.id.viewpager);
		// The first drain runs the queued startup tasks; the images those start are queued again
		// and run by the second drain with the server down.
		drain(held);
		waitFor(() -> vp.getChildCount() > 0);
		serverDown = true;
		drain(held);
		shadowOf(Looper.getMainLooper()).idle();
		// The failed image downloads add no pages and no dots beyond the 3.
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.custom_space)).getChildCount());
	}

	@Test
	public void bannerLookShowsPictureAndItems() {
		JingXuanDanPin a = start(JingXuanDanPin.class);
		ViewPager vp = a.findViewById(R.id.viewpager);
		waitFor(() -> vp.getChildCount() > 0);
		vp.getChildAt(0).performClick();
		MyViewPager l = start(MyViewPager.class, nextStarted(a));
		GridView g = l.findViewById(R.id.gridview);
		ImageView img = l.findViewById(R.id.viewpager_img);
		// The look's grid holds 4 items, and row 3 opens item 1.
		waitFor(() -> g.getCount() == 4 && img.getDrawable() != null);
		tap(l, g, 3, "1");
	}

	@Test
	public void moreListsPageReloadAndOpen() throws Exception {
		JingXuanDanPin a = start(JingXuanDanPin.class);
		// all is each list's full length; the first page shows 10 rows and a pull up brings the
		// rest.
		int[] links = { R.id.cainixihuan_more, R.id.jinritejia_more, R.id.xinfaxian_more }, all = { 13, 11, 11 };
		Class<?>[] cls = { More_CaiNiXiHuan.class, More_JinRiTeJia.class, More_XinFaXian.class };
		String[] first = { "1", "6", "16" };
		for (int i = 0; i < 3; i++) {
			final int n = all[i];
			a.findViewById(links[i]).performClick();
			Intent it = nextStarted(a);
			assertEquals(cls[i].getName(), it.getComponent().getClassName());
			Activity m = start(cls[i].asSubclass(Activity.class), it);
			PullToRefreshGridView p = m.findViewById(R.id._gridview);
			GridView g = p.getRefreshableView();
			waitFor(() -> g.getCount() == 10);
			// The pull up missed while the server was down must not skip or double a page: the
			// next pull brings the count to exactly n.
			failedPullUp(p);
			pull(p, true);
			waitFor(() -> g.getCount() == n);
			// A pull down reloads only the first page, back to 10 rows.
			pull(p, false);
			waitFor(() -> g.getCount() == 10);
			tap(m, g, 0, first[i]);
		}
	}

	@Test
	public void filterListsNarrowAndShowItems() throws Exception {
		JingXuanDanPin a = start(JingXuanDanPin.class);
		a.findViewById(R.id.popwindow_danpin).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// rows is each filter list's length, and items the size of the item grid opened by that
		// list's first row.
		int[] labels = { R.id.Brand, R.id.Type, R.id.Category }, rows = { 6, 5, 4 }, items = { 5, 7, 10 };
		Class<?>[] cls = { PopWindow_Brand.class, PopWindow_Type_Tab.class, PopWindow_Category_Tab.class };
		for (int i = 0; i < 3; i++) {
			final int k = i;
			pop.findViewById(labels[i]).performClick();
			Intent it = nextStarted(a);
			assertEquals(cls[i].getName(), it.getComponent().getClassName());
			Activity f = start(cls[i].asSubclass(Activity.class), it);
			ListView l = f.findViewById(R.id.country_lvcountry);
			waitFor(() -> l.getCount() == rows[k]);
			if (i == 0) {
				((EditText) f.findViewById(R.id.filter_edit)).setText("城市");
				assertEquals(2, l.getCount());
			}
			// Row 0 of each list opens More_CaiNiXiHuan, whose first grid item is Id 1.
			l.performItemClick(null, 0, 0);
			More_CaiNiXiHuan m = start(More_CaiNiXiHuan.class, nextStarted(f));
			GridView g = ((PullToRefreshGridView) m.findViewById(R.id._gridview)).getRefreshableView();
			waitFor(() -> g.getCount() == items[k]);
			tap(m, g, 0, "1");
		}
	}
}
