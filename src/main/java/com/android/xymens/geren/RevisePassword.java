/*
 * Lets the user whose id GetUserId returns change their password. A tap on the submit view reads
 * both fields and rejects an empty one with a toast. Otherwise it posts the current and new
 * password as a UTF-8 form to the ModifyPwd endpoint, with the user id in the query string. The
 * reply is parsed off the UI thread, and its "result" string decides the outcome back on the UI
 * thread, where null means the request or the parsing failed. init fills userid in onCreate,
 * before any click can reach post.
 */
package com.android.xymens.geren;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xymens.R;
import com.android.xymens.utils.GetUserId;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RevisePassword extends Activity{
	private EditText et_nowpassword;
	private EditText et_newpassword;
	private TextView tv_RevisePassword;
	private String nowpassword;
	private String newpassword;
	private String userid;
	/**
	 * Form pairs for the request. post replaces this list on every submit, so pairs from an
	 * earlier tap are not carried into the next one.
	 */
	private List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
	/**
	 * One client instance is shared by every request this activity sends.
	 */
	private HttpClient httpClient = new DefaultHttpClient();
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.revisepassword);
		init();
		tv_RevisePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nowpassword = et_nowpassword.getText().toString();
				newpassword = et_newpassword.getText().toString();
				// Only emptiness is checked, the current password first; no other rule on either
				// value is applied here.
				if (nowpassword.length() < 1) {
					Toast.makeText(RevisePassword.this, "请输入原密码", Toast.LENGTH_SHORT).show();
				} else if (newpassword.length() < 1) {
					Toast.makeText(RevisePassword.this, "请输入新密码", Toast.LENGTH_SHORT).show();
				} else {
					post();
				}				
			}

			private void post() {
				params = new LinkedList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("pwd", nowpassword));
				params.add(new BasicNameValuePair("new_pwd", newpassword));
				new AsyncTask<Void, Void, String>() {
					@Override
					protected String doInBackground(Void... v) {
						try {
							// Runs on the background thread. An IOException or a JSONException,
							// including a reply that lacks "result", falls through to return null.
							HttpPost postMethod = new HttpPost("http://203.0.113.10/fashion/index.php/api/ModifyPwd?user_id="+ userid);
							postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
							HttpResponse response = httpClient.execute(postMethod);
							String result = EntityUtils.toString(response.getEntity(), "utf-8");

							JSONObject obj = new JSONObject(result);
							return obj.getString("result");
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(String result) {
						if (result == null) {
							Toast.makeText(RevisePassword.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
						} else if (result.equals("1")) {
							Toast.makeText(RevisePassword.this, "密码错误", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(RevisePassword.this, "修改成功", Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				}.execute();
			}	
		});
		super.onCreate(savedInstanceState);
	}
	private void init() {
		et_nowpassword = (EditText)findViewById(R.id.et_nowpassword);
		et_newpassword = (EditText)findViewById(R.id.et_newpassword);
		tv_RevisePassword = (TextView)findViewById(R.id.tv_RevisePassword);
		GetUserId UserId = new GetUserId();
		userid = UserId.GetUserId(this);
	}
}
