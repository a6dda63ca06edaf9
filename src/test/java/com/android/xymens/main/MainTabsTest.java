/*
 * Checks Main_XY's bottom tabs and its back key. Each tab tag must hold the expected activity, and
 * clicking a tab's row selects it and colours only that tab's label blue while the others turn
 * grey.
 */
package com.android.xymens.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.xymens.R;
import com.android.xymens.ShopTestBase;
import com.android.xymens.danpin.JingXuanDanPin;
import com.android.xymens.geren.Tab_MyXy;
import com.android.xymens.meiri.Tab_MeiRiTuiJian;

import org.junit.Test;

public class MainTabsTest extends ShopTestBase {

	@Test
	public void tabsHoldTheThreeScreensAndSwitch() {
		Main_XY m = start(Main_XY.class);
		TabHost th = m.findViewById(android.R.id.tabhost);
		String[] tags = { "tab1", "tab2", "tab4" };
		Class<?>[] c = { Tab_MeiRiTuiJian.class, JingXuanDanPin.class, Tab_MyXy.class };
		int[] ll = { R.id.ll1, R.id.ll2, R.id.ll4 }, tv = { R.id.tv1, R.id.tv2, R.id.tv4 };
		// The visiting order starts at 1 so the first click shows a change from the default tab 0.
		for (int i : new int[] { 1, 2, 0 }) {
			assertEquals(c[i].getName(), shadowOf(shadowOf(th).getSpecByTag(tags[i])).getContentAsIntent()
					.getComponent().getClassName());
			m.findViewById(ll[i]).performClick();
			assertEquals(i, th.getCurrentTab());
			for (int j = 0; j < 3; j++)
				assertEquals(j == i ? Color.rgb(0, 0, 255) : Color.rgb(139, 139, 131),
						((TextView) m.findViewById(tv[j])).getCurrentTextColor());
		}
	}

	@Test
	public void backTwiceGoesHomeOnceOnlyToasts() {
		Main_XY m = start(Main_XY.class);
		// Only ACTION_UP is sent. The first press toasts and starts nothing, and the second starts
		// the home-screen intent.
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		m.dispatchKeyEvent(up);
		assertEquals("再按一次返回键退出应用", toast());
		assertNull(shadowOf(m).getNextStartedActivity());
		m.dispatchKeyEvent(up);
		Intent home = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}
}
