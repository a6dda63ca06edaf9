/*
 * Lets the signed-in user change their email. The input is checked for emptiness and against a
 * pattern, then sent with the stored user id to the server on a background thread. The server's
 * "result" field decides the outcome: "0" writes the new email into the local user table and
 * closes the screen, "1" reports the address as already in use. init reads the user id from the
 * local database and runs before the click listener is set.
 */
package com.android.xymens.geren;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xymens.R;
import com.android.xymens.utils.GetUserId;
import com.android.xymens.utils.UserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviseEmail extends Activity {
	private EditText et_ReviseEmail;
	private TextView tv_ReviseEmail_Complete;
	private String email;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reviseemail);
		init();
		tv_ReviseEmail_Complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				email = et_ReviseEmail.getText().toString();
				String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
				// Emptiness is tested first so an empty field gets its own message rather than the
				// format message.
				if (email.length() < 1) {
					Toast.makeText(ReviseEmail.this, "请输入邮箱", Toast.LENGTH_SHORT).show();
				} else if (!Pattern.matches(check, email)) {
					Toast.makeText(ReviseEmail.this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
				} else {
					modify();
				}
			}
		});
	}

	private void modify() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Stays null when the connection or every parse fails; onPostExecute then matches
				// neither outcome and shows nothing.
				String result = null;
				try {
					URL url = new URL("http://203.0.113.10/fashion/index.php/api/ModifyEmail?user_id=" + userid
							+ "&email=" + URLEncoder.encode(email, "utf-8"));
					URLConnection connection = url.openConnection();
					InputStream is = connection.getInputStream();
					InputStreamReader isr = new InputStreamReader(is, "utf-8");
					BufferedReader br = new BufferedReader(isr);
					String Line;
					// Every line of the response is parsed, and the last one that carries a
					// "result" decides the outcome.
					while ((Line = br.readLine()) != null) {
						try {
							result = new JSONObject(Line).getString("result");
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
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// Comparing with the literal first keeps a null result from throwing.
				if ("0".equals(result)) {
					SQLiteDatabase dbWrite = new UserInfo(ReviseEmail.this).getWritableDatabase();
					// Registration's login path clears this table before inserting one user, so
					// the unconditioned UPDATE changes that user's stored email.
					dbWrite.execSQL("UPDATE user SET email=?", new Object[] { email });
					dbWrite.close();
					Toast.makeText(ReviseEmail.this, "修改成功", Toast.LENGTH_SHORT).show();
					finish();
				} else if ("1".equals(result)) {
					// Any other non-null result, such as an unknown code, leaves the screen open
					// without a message.
					Toast.makeText(ReviseEmail.this, "该邮箱已被使用", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private void init() {
		et_ReviseEmail = (EditText) findViewById(R.id.et_ReviseEmail);
		tv_ReviseEmail_Complete = (TextView) findViewById(R.id.tv_ReviseEmail_Complete);
		GetUserId UserId = new GetUserId();
		// Null when the local user table holds no row.
		userid = UserId.GetUserId(this);
	}
}
