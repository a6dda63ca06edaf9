/*
 * Covers the sign-in flow: guest browsing from Login_aty, the Denglu chooser, email sign-in and
 * Registration with their field checks and server failures, and the Sina and Tencent web callback.
 * Success is judged by the next activity started and by row(), which reads the user table of the
 * local UserInfo database. send() fills a screen's fields in order and presses its submit button,
 * choosing the view ids by whether the screen is a Registration.
 */
package com.android.xymens.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.android.xymens.R;
import com.android.xymens.ShopTestBase;
import com.android.xymens.main.Login_aty;
import com.android.xymens.main.Main_XY;
import com.android.xymens.utils.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

public class SignInTest extends ShopTestBase {
	static final String AVATAR = "http://203.0.113.10/fashion/images/avatar/";

	@Test
	public void browsingRegistersAndSignsInAGuest() {
		Login_aty w = start(Login_aty.class);
		w.findViewById(R.id.btnSuibian).performClick();
		opens(w, Main_XY.class);
		// The guest gets the server's next free id, 3, an email built from it and the default
		// avatar.
		assertTrue(row().matches("3\\|.*\\|guest3@shop.example\\|" + AVATAR + "default.png"));
	}

	@Test
	public void signInLeadsToTheFourWays() {
		Login_aty w = start(Login_aty.class);
		w.findViewById(R.id.btnDenglu).performClick();
		Denglu d = start(Denglu.class, opens(w, Denglu.class));
		// Buttons and their expected targets are paired by index.
		int[] b = { R.id.btnEmail, R.id.btnWeibo, R.id.btnTencent, R.id.btnNew };
		Class<?>[] c = { Email.class, Sina.class, Tencent.class, Registration.class };
		for (int i = 0; i < 4; i++) {
			d.findViewById(b[i]).performClick();
			opens(d, c[i]);
		}
	}

	@Test
	public void emailSignsInAKnownUser() {
		Email e = start(Email.class);
		send(e, "lily@shop.example", "654321");
		opens(e, Main_XY.class);
		// A known user is stored with the server's id, nickname and avatar.
		assertEquals("2|莉莉|lily@shop.example|" + AVATAR + "2.png", row());
	}

	@Test
	public void emailFailuresToastTheReasonAndStay() {
		Email e = start(Email.class);
		serverDown = true;
		// With the server down the toast reports a connection failure. With it up, a wrong
		// password is refused, and neither attempt moves on.
		send(e, "test@shop.example", "654321");
		waitFor(() -> "连接服务器失败".equals(toast()));
		serverDown = false;
		send(e, "test@shop.example", "654321");
		waitFor(() -> "密码错误".equals(toast()));
		assertNull(shadowOf(e).getNextStartedActivity());
	}

	@Test
	public void emailChecksItsFields() {
		checks(start(Email.class));
	}

	@Test
	public void registrationRegistersANewUser() throws Exception {
		Registration r = start(Registration.class);
		send(r, "new@shop.example", "111111", "小明");
		opens(r, Main_XY.class);
		assertEquals("3|小明|new@shop.example|" + AVATAR + "default.png", row());
		// An empty reason from a server Login shows that the new account exists there too.
		assertEquals("", api("Login?email=new@shop.example&pwd=111111").getString("reason"));
	}

	@Test
	public void registrationOfATakenEmailToastsTheReason() {
		Registration r = start(Registration.class);
		send(r, "test@shop.example", "111111", "");
		waitFor(() -> "该邮箱已被注册".equals(toast()));
		assertNull(shadowOf(r).getNextStartedActivity());
	}

	@Test
	public void registrationChecksItsFields() {
		checks(start(Registration.class));
	}

	/** Sina twice with one uid is one user; the same uid on QQ is another. */
	@Test
	@SuppressWarnings("unchecked")
	public void providerCallbackSignsInThroughThirdLogin() {
		// Tencent is started through the Sina type, so the loop relies on Tencent being a Sina.
		Class<?>[] c = { Sina.class, Sina.class, Tencent.class };
		for (int i = 0; i < 3; i++) {
			Sina s = start((Class<Sina>) c[i]);
			WebView v = s.findViewById(R.id.sanfangweb);
			ShadowWebView sv = shadowOf(v);
			assertEquals(i < 2 ? Sina.SINA_URL : Tencent.QQ_URL, sv.getLastLoadedUrl());
			// A URL that is not the callback is loaded in the same WebView.
			sv.getWebViewClient().shouldOverrideUrlLoading(v, "https://api.weibo.com/2");
			assertEquals("https://api.weibo.com/2", sv.getLastLoadedUrl());
			// The callback carries a uid and an encoded name. Two Sina runs with one uid keep id
			// 3, and Tencent with that uid gets id 4.
			sv.getWebViewClient().shouldOverrideUrlLoading(v, Sina.CALLBACK + "?uid=42&name=" + Uri.encode("小红"));
			opens(s, Main_XY.class);
			// row() joins every stored row, so this equality also shows that each sign-in leaves
			// exactly one user in the table.
			assertEquals((i < 2 ? 3 : 4) + "|小红||" + AVATAR + "default.png", row());
		}
	}

	/** Each check toasts its message and calls nothing (tasks run at once, so a call would show). */
	private static void checks(Activity a) {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Each case is email, password and expected toast. The last case shows that a
		// five-character password is refused.
		String[][] cases = { { "", "123456", "请输入邮箱" }, { "new@shop", "123456", "邮箱格式不正确" },
				{ "new@shop.example", "", "请输入密码" }, { "new@shop.example", "12345", "密码必须是6位数以上" } };
		for (String[] c : cases) {
			send(a, c[0], c[1]);
			waitFor(() -> true);
			assertEquals(c[2], toast());
		}
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	private static void send(Activity a, String... v) {
		boolean reg = a instanceof Registration;
		// With two values, Registration's nickname field is left as it was.
		int[] ids = reg ? new int[] { R.id.et_email, R.id.et_password, R.id.et_nickname }
				: new int[] { R.id.et_email_login, R.id.et_password_login };
		for (int i = 0; i < v.length; i++)
			((EditText) a.findViewById(ids[i])).setText(v[i]);
		a.findViewById(reg ? R.id.btn_registration : R.id.btn_email_login).performClick();
	}

	private static Intent opens(Activity a, Class<?> c) {
		Intent i = nextStarted(a);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The stored user row(s): id|name|email|img. */
	private static String row() {
		// ifnull turns a missing nickname into an empty field, because in SQLite concatenating
		// with NULL gives NULL for the whole row.
		Cursor c = new UserInfo(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("SELECT id||'|'||ifnull(name,'')||'|'||email||'|'||img FROM user", null);
		String s = "";
		while (c.moveToNext())
			s += c.getString(0);
		c.close();
		return s;
	}
}
