/*
 * Registers a new account and provides the login request shared with third-party sign-in. The form
 * handler validates the email and password locally, then calls LoginJson with the URL-encoded
 * fields. LoginJson reads the response off the UI thread. An empty "reason" means success: the
 * returned user record replaces whatever is in the local user table, then the main screen opens. A
 * non-empty reason is shown as a toast.
 */
package com.android.xymens.login;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.xymens.R;
import com.android.xymens.main.Main_XY;
import com.android.xymens.utils.UserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends Activity {
	private String email, password, nickname;
	private EditText et_email, et_password, et_nickname;
	private Button btn_registration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);

		init();

		btn_registration.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				email = et_email.getText().toString();
				password = et_password.getText().toString();
				nickname = et_nickname.getText().toString();
				// Same email pattern as the edit-email screen: at least two characters before @,
				// and a final domain label of two or more letters.
				String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
				Pattern regex = Pattern.compile(check);
				Matcher matcher = regex.matcher(email);
				boolean isMatched = matcher.matches();
				// Checks run in order and only the first failing rule is reported; the nickname is
				// sent as typed, even when empty.
				if (email.length() < 1) {
					Toast.makeText(Registration.this, "请输入邮箱",
							Toast.LENGTH_SHORT).show();
				} else if (!isMatched) {
					Toast.makeText(Registration.this, "邮箱格式不正确",
							Toast.LENGTH_SHORT).show();
				} else if (password.length() < 1) {
					Toast.makeText(Registration.this, "请输入密码",
							Toast.LENGTH_SHORT).show();
				} else if (password.length() < 6) {
					// A length check only, so "abc12" (5 characters) is rejected and "abc123"
					// passes.
					Toast.makeText(Registration.this, "密码必须是6位数以上",
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						LoginJson(Registration.this,
								"http://203.0.113.10/fashion/index.php/api/Register?email="
										+ URLEncoder.encode(email, "utf-8")
										+ "&pwd="
										+ URLEncoder.encode(password, "utf-8")
										+ "&nickname="
										+ URLEncoder.encode(nickname, "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 请求登录类接口(Register、ThirdLogin)：reason为空时保存用户并进入主界面，否则提示reason
	 */
	public static void LoginJson(final Activity activity, String url) {
		// Static so the third-party sign-in screens can reuse it with their own activity and URL.
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				// Default reason kept when the connection fails or no line parses, so the caller
				// shows a message instead of treating the attempt as a success.
				String Reason = "连接服务器失败";
				try {
					URLConnection connection = new URL(params[0])
							.openConnection();
					InputStream is = connection.getInputStream();
					InputStreamReader isr = new InputStreamReader(is, "utf-8");
					BufferedReader br = new BufferedReader(isr);
					String Line;
					while ((Line = br.readLine()) != null) {
						try {
							JSONObject json = new JSONObject(Line);
							// When "reason" is missing, getString throws and the value from an
							// earlier line, or the default, stays.
							Reason = json.getString("reason");
							// An empty reason is the success signal, and only then is the first
							// UserInfo entry saved.
							if (Reason.length() < 1) {
								JSONArray jsonObjs = json.getJSONArray("UserInfo");
								JSONObject jsonObj = (JSONObject) jsonObjs.opt(0);
								UserInfo info = new UserInfo(activity);
								SQLiteDatabase dbWrite = info.getWritableDatabase();
								// Clearing before inserting leaves exactly one user row, the one
								// GetUserId and the email screen then read.
								dbWrite.execSQL("DELETE FROM user");
								ContentValues cv = new ContentValues();
								cv.put("id", jsonObj.getString("UserId"));
								cv.put("name", jsonObj.getString("NickName"));
								cv.put("email", jsonObj.getString("Email"));
								cv.put("img", jsonObj.getString("UserImg"));
								dbWrite.insert("user", null, cv);
								dbWrite.close();
							}
						} catch (JSONException e) {
							System.out.println("Jsons parse error !");
							e.printStackTrace();
						}
					}
					br.close();
					isr.close();
					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return Reason;
			}

			@Override
			protected void onPostExecute(String Reason) {
				// On success Main_XY starts; the calling activity is not finished here.
				if (Reason.length() < 1)
					activity.startActivity(new Intent(activity, Main_XY.class));
				else
					Toast.makeText(activity, Reason, Toast.LENGTH_SHORT).show();
			}
		}.execute(url);
	}

	private void init() {
		et_email = (EditText) findViewById(R.id.et_email);
		et_password = (EditText) findViewById(R.id.et_password);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		btn_registration = (Button) findViewById(R.id.btn_registration);

		// A rectangle with a 1 px gray border replaces the button's default background.
		GradientDrawable myGrad = new GradientDrawable();
		myGrad.setShape(GradientDrawable.RECTANGLE);
		myGrad.setStroke(1, Color.GRAY);
		myGrad.setColor(0xFFFFF);

		btn_registration.setBackgroundDrawable(myGrad);
	}
}
