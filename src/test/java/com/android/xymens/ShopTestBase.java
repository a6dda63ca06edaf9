package com.android.xymens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.android.xymens.utils.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.ShopServer;

/** Runs each test against a fresh stand-in shop server (stubs/), reached through the JVM's SOCKS settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	protected static final String API = "http://203.0.113.10/fashion/index.php/api/";

	@Before
	public void startServer() {
		ShopServer.start();
		ShopServer.reset();
	}

	/** Runs the main looper until the condition holds, letting AsyncTasks finish on their threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Waits for the activity to start another one and returns that intent. */
	protected static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Stores the signed-in user row as the app does after a login. */
	protected static void signIn(String id, String name, String email, String img) {
		SQLiteDatabase db = new UserInfo(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.execSQL("DELETE FROM user");
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("name", name);
		cv.put("email", email);
		cv.put("img", img);
		db.insert("user", null, cv);
		db.close();
	}

	/** Calls the stand-in's API directly (path and query after .../api/), to check what a screen changed. */
	protected static JSONObject api(String call) throws Exception {
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new URL(API + call).openStream(), "utf-8"))) {
			return new JSONObject(br.readLine());
		}
	}

	/** Plays a pull on a pull-to-refresh view: down (reload) or up (next page). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static void pull(PullToRefreshBase view, boolean up) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) f.get(view);
		if (up) {
			listener.onPullUpToRefresh(view);
		} else {
			listener.onPullDownToRefresh(view);
		}
	}
}
