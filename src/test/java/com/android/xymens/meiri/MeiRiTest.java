/*
 * Tests the daily-recommendation area: Tab_MeiRiTuiJian's two sub-tabs and its sidebar request,
 * paging in the topic and outfit lists, and a topic's detail screen with its web page, item strip
 * and sliding drawer. The class-wide shadow W records which thread calls WebView.loadUrl, and
 * topicDetail compares that thread with the test's main one. Both list tests share paging(), which
 * ends with a reload and returns the first row built from the adapter.
 */
package com.android.xymens.meiri;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;
import com.android.xymens.R;
import com.android.xymens.ShopTestBase;
import com.android.xymens.danpin.DanPin_Detail;
import com.android.xymens.utils.HorizontalListView;
import android.webkit.WebView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.io.IOException;
import java.net.*;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.Test;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowWebView;

@Config(shadows = MeiRiTest.W.class)
public class MeiRiTest extends ShopTestBase {
	/** Notes the thread that loads a WebView page (a device allows only the main one). */
	@Implements(WebView.class)
	public static class W extends ShadowWebView {
		/**
		 * Static, so it holds the thread of the last load in any test.
		 */
		static Thread on;

		@Implementation
		protected void loadUrl(String u) {
			on = Thread.currentThread();
			super.loadUrl(u);
		}
	}

	static int bg(View v) {
		// Gives the resource id the background drawable was created from, so tab highlighting is
		// compared by resource.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static PullToRefreshListView ptr(MeiRiTuiJian_ZhuanTi a) {
		// Reads the screen's adapter field directly and waits for the first page of 10.
		waitFor(() -> a.adapter != null && a.adapter.getCount() == 10);
		return a.findViewById(R.id.pull_refresh_list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Pages: 10 rows, pull up adds the rest (after a failed try), pull down reloads page 1 alone. Each page is
	 * read through before its onPostExecute runs, and the list is laid out anew (a resize) in between: a count
	 * that changed without a notification throws there.
	 */
	static View paging(MeiRiTuiJian_ZhuanTi a) throws Exception {
		PullToRefreshListView p = ptr(a);
		ListView l = p.getRefreshableView();
		failedPullUp(p);
		pull(p, true);
		relayout(l);
		// 13 is the first page of 10 plus the 3 rows of page 2.
		waitFor(() -> a.adapter.getCount() == 13);
		pull(p, false);
		relayout(l);
		waitFor(() -> a.adapter.getCount() == 10);
		return a.adapter.getView(0, null, l);
	}

	@Test
	public void tabsSwitch() {
		// MatchSidebar is asked for, and off the main thread (ShopTestBase refuses a connection there)
		ProxySelector ps = ProxySelector.getDefault();
		// A one-element array, because the anonymous selector cannot assign a local variable.
		boolean[] asked = { false };
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI u) {
				// Records a MatchSidebar request, then passes every URI to the old selector so
				// connections work as before.
				asked[0] |= u.getPath().endsWith("MatchSidebar");
				return ps.select(u);
			}

			public void connectFailed(URI u, SocketAddress a, IOException e) {
			}
		});
		Tab_MeiRiTuiJian t = start(Tab_MeiRiTuiJian.class);
		waitFor(() -> asked[0]);
		TabHost h = t.findViewById(android.R.id.tabhost);
		assertEquals(MeiRiTuiJian_ZhuanTi.class.getName(), shadowOf(shadowOf(h).getSpecByTag("tab1")).getContentAsIntent().getComponent().getClassName());
		assertEquals(MeiRiTuiJian_DaPei.class.getName(), shadowOf(shadowOf(h).getSpecByTag("tab2")).getContentAsIntent().getComponent().getClassName());
		View z = t.findViewById(R.id.ll_zhuanti), d = t.findViewById(R.id.ll_dapei);
		// The clicked tab takes tab_qian and the other takes tab_shen.
		d.performClick();
		assertEquals(1, h.getCurrentTab());
		assertEquals(R.drawable.tab_shen, bg(z));
		assertEquals(R.drawable.tab_qian, bg(d));
		z.performClick();
		assertEquals(0, h.getCurrentTab());
		assertEquals(R.drawable.tab_qian, bg(z));
		assertEquals(R.drawable.tab_shen, bg(d));
	}

	@Test
	public void topicsList() throws Exception {
		MeiRiTuiJian_ZhuanTi a = start(MeiRiTuiJian_ZhuanTi.class);
		View row = paging(a);
		assertEquals("春日通勤指南", text(row, R.id.tvTitle));
		// The creation time is formatted with the same pattern in the default time zone as the
		// screen uses.
		assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date(1714000000000L)), text(row, R.id.tvCreTime));
		assertEquals("简洁衬衫配九分裤，轻松应对工作日。", text(row, R.id.tvDescription));
		ImageView iv = row.findViewById(R.id.ivLookImg);
		waitFor(() -> iv.getDrawable() != null);
		// The image view's tag holds the URL it was loaded from.
		assertEquals("http://203.0.113.10/fashion/images/looks/1.jpg", iv.getTag());
	}

	@Test
	public void topicDetail() throws Exception {
		MeiRiTuiJian_ZhuanTi a = start(MeiRiTuiJian_ZhuanTi.class);
		ListView l = ptr(a).getRefreshableView();
		// Position 2 starts the detail screen with LookId 2 as an int extra.
		l.performItemClick(null, 2, 2);
		Intent i = nextStarted(a);
		assertEquals(2, i.getIntExtra("LookId", 0));
		ZhuanTi_Detail z = start(ZhuanTi_Detail.class, i);
		HorizontalListView g = z.findViewById(R.id.gallery_zhuanti_detail);
		waitFor(() -> g.getAdapter() != null);
		assertEquals("http://203.0.113.10/fashion/index.php/look/2", shadowOf((WebView) z.findViewById(R.id.web)).getLastLoadedUrl());
		assertSame(Thread.currentThread(), W.on);
		assertEquals(4, g.getAdapter().getCount());
		// itemList rows are maps, and row 3's iv_img is the item's image address.
		assertEquals("http://image.shop.example/goods/2.jpg", z.itemList.get(3).get("iv_img"));
		g.performItemClick(null, 0, 0);
		i = nextStarted(z);
		assertEquals(DanPin_Detail.class.getName(), i.getComponent().getClassName());
		assertEquals("18", i.getStringExtra("Id"));
		assertEquals("九分休闲裤", i.getStringExtra("Name"));
		// The Img extra carries a size suffix after the image address.
		assertEquals("http://img.shop.example/goods/18.jpg@200h_200w", i.getStringExtra("Img"));
		SlidingDrawer s = z.findViewById(R.id.myslidingDrawer);
		View hide = z.findViewById(R.id.arrowImage_hide), show = z.findViewById(R.id.arrowImage_show);
		View th = z.findViewById(R.id.textView_hide), ts = z.findViewById(R.id.textView_show);
		s.open();
		// Opening the drawer hides (8 is GONE) the hide arrow and text and shows the show ones;
		// closing it does the reverse.
		assertArrayEquals(new int[] { 8, 8, 0, 0 }, new int[] { hide.getVisibility(), th.getVisibility(), show.getVisibility(), ts.getVisibility() });
		s.close();
		assertArrayEquals(new int[] { 0, 0, 8, 8 }, new int[] { hide.getVisibility(), th.getVisibility(), show.getVisibility(), ts.getVisibility() });
	}

	@Test
	public void outfitsList() throws Exception {
		View row = paging(start(MeiRiTuiJian_DaPei.class));
		assertEquals("永不过时的经典组合", text(row, R.id.tvDescription_dapei));
	}
}
