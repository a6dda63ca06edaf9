package com.android.xymens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.View;

import com.android.xymens.utils.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stub.ShopServer;

/**
 * Runs each test against a fresh stand-in shop server (stubs/), reached through the JVM's SOCKS settings.
 * As on a device, a connection opened on the main thread throws NetworkOnMainThreadException; while
 * serverDown is set, every connection is refused.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	protected static final String API = "http://203.0.113.10/fashion/index.php/api/";
	protected static volatile boolean serverDown;
	private ProxySelector proxies;

	@Before
	public void startServer() {
		ShopServer.start();
		ShopServer.reset();
		serverDown = false;
		proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (Looper.getMainLooper().isCurrentThread())
					throw new NetworkOnMainThreadException();
				return serverDown ? List.of(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 1)))
						: proxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
				proxies.connectFailed(uri, sa, e);
			}
		});
	}

	@After
	public void restoreProxies() {
		ProxySelector.setDefault(proxies);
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
		Proxy stub = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", Integer.getInteger("socksProxyPort")));
		try (BufferedReader br = new BufferedReader(
				new InputStreamReader(new URL(API + call).openConnection(stub).getInputStream(), "utf-8"))) {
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

	/** A layout pass at a new size, as a scroll or resize runs one: a list whose count changed unnoticed throws. */
	protected static void relayout(View v) {
		v.layout(0, 0, v.getWidth(), v.getHeight() + 1);
	}

	/** From here on, each AsyncTask's background part runs to its end before execute() returns. */
	protected static void tasksFinishAtOnce() {
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			Thread t = new Thread(r);
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
	}

	/** A pull up while the server is down, run to its end: the page it missed must come with the next pull. */
	@SuppressWarnings("rawtypes")
	protected static void failedPullUp(PullToRefreshBase view) throws Exception {
		tasksFinishAtOnce();
		serverDown = true;
		pull(view, true);
		shadowOf(Looper.getMainLooper()).idle();
		serverDown = false;
	}
}
