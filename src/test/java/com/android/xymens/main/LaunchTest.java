/*
 * Checks that the launcher intent for the app's package resolves first to Login_aty, and that the
 * welcome screen shows the sign-in and browse labels on its two buttons.
 */
package com.android.xymens.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import com.android.xymens.R;
import com.android.xymens.ShopTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends ShopTestBase {

	@Test
	public void launcherIsTheWelcomeScreenWithItsTwoButtons() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.android.xymens");
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		assertEquals(Login_aty.class.getName(), launcher.activityInfo.name);

		Login_aty welcome = start(Login_aty.class);
		assertEquals("登录", ((Button) welcome.findViewById(R.id.btnDenglu)).getText().toString());
		assertEquals("随便逛逛", ((Button) welcome.findViewById(R.id.btnSuibian)).getText().toString());
	}
}
