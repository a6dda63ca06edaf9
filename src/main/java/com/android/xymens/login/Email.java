/*
 * Email login screen: it validates the typed email and password, then sends both to a login
 * endpoint on a background task. Each response line is parsed as JSON, and an empty reason field
 * means success. On success, the first UserInfo entry replaces the local user table's contents,
 * which the profile screen reads for name, email and avatar. onPostExecute then opens Main_XY, or
 * otherwise shows the reason text as a toast.
 */
package com.android.xymens.login;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Email extends Activity {
	/**
	 * Reason starts each attempt as a connection-failure message and is overwritten by each parsed
	 * reply; an empty value means success.
	 */
	private String email, password, Reason;
	private EditText et_email_login, et_password_login;
	private Button btn_email_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email);

		init();

		btn_email_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				email = et_email_login.getText().toString();
				password = et_password_login.getText().toString();
				String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
				Pattern regex = Pattern.compile(check);
				Matcher matcher = regex.matcher(email);
				boolean isMatched = matcher.matches();
				// Checks run in order: empty email, email format, empty password, then password
				// shorter than 6. The first failure shows a toast, and only input passing all four
				// reaches RegisterJson.
				if (email.length() < 1) {
					Toast.makeText(Email.this, "请输入邮箱", Toast.LENGTH_SHORT)
							.show();
				} else if (!isMatched) {
					Toast.makeText(Email.this, "邮箱格式不正确",
							Toast.LENGTH_SHORT).show();
				} else if (password.length() < 1) {
					Toast.makeText(Email.this, "请输入密码", Toast.LENGTH_SHORT)
							.show();
				} else if (password.length() < 6) {
					Toast.makeText(Email.this, "密码必须是6位数以上",
							Toast.LENGTH_SHORT).show();
				} else {
					RegisterJson();
				}
			}

			private void RegisterJson() {
				new AsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... params) {
						// If the request throws before any line is parsed, this message is what
						// onPostExecute shows.
						Reason = "连接服务器失败";
						URL url;
						try {
							url = new URL(params[0]);
							URLConnection connection = url.openConnection();
							InputStream is = connection.getInputStream();
							InputStreamReader isr = new InputStreamReader(is,
									"utf-8");
							BufferedReader br = new BufferedReader(isr);
							String Line;
							// Each line is parsed separately, so the last valid line decides
							// Reason. A line that is not JSON, or lacks a reason key, leaves
							// Reason as it was.
							while ((Line = br.readLine()) != null) {
								JSONObject reason;
								try {
									reason = new JSONObject(Line);
									Reason = reason.getString("reason");
									System.out.println(Reason);
									if (Reason.length() < 1) {
										try {
											JSONArray jsonObjs = new JSONObject(
													Line)
													.getJSONArray("UserInfo");
											JSONObject jsonObj = (JSONObject) jsonObjs
													.opt(0);
											String UserId = jsonObj
													.getString("UserId");
											String NickName = jsonObj
													.getString("NickName");
											String Email = jsonObj
													.getString("Email");
											String UserImg = jsonObj
													.getString("UserImg");
											UserInfo info = new UserInfo(
													Email.this);
											SQLiteDatabase dbWrite = info
													.getWritableDatabase();
											// Clearing the table first leaves only this user's
											// row, which Tab_MyXy reads back.
											dbWrite.execSQL("DELETE FROM user");
											ContentValues cv = new ContentValues();
											cv.put("id", UserId);
											cv.put("name", NickName);
											cv.put("email", Email);
											cv.put("img", UserImg);
											dbWrite.insert("user", null, cv);
											dbWrite.close();
										} catch (JSONException e) {
											System.out
													.println("Jsons parse error !");
											e.printStackTrace();
										}
									}
								} catch (JSONException e) {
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
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Runs on the main thread after doInBackground. Main_XY opens only when
						// Reason ended up empty.
						if (Reason.length() < 1)
							startActivity(new Intent(Email.this, Main_XY.class));
						else
							Toast.makeText(Email.this, Reason,
									Toast.LENGTH_SHORT).show();
					}
				}.execute("http://203.0.113.10/fashion/index.php/api/Login?email="
						+ email + "&pwd=" + Uri.encode(password));
			}
		});
	}

	/**
	 * Binds the fields and gives the login button the same bordered background used on the login
	 * choice screen.
	 */
	private void init() {
		et_email_login = (EditText) findViewById(R.id.et_email_login);
		et_password_login = (EditText) findViewById(R.id.et_password_login);
		btn_email_login = (Button) findViewById(R.id.btn_email_login);

		GradientDrawable myGrad = new GradientDrawable();
		myGrad.setShape(GradientDrawable.RECTANGLE);
		myGrad.setStroke(1, Color.GRAY);
		myGrad.setColor(0xFFFFF);

		btn_email_login.setBackgroundDrawable(myGrad);
	}
}
