package com.android.xymens.main;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.android.xymens.R;
import com.android.xymens.login.Denglu;
import com.android.xymens.utils.UserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login_aty extends  Activity
{
	/** 上次点击的时间 **/  
    private long LastClickTime=0; 
    /**
     * Filled by step one of the background task and read by step two; as fields they keep values
     * from an earlier click when a later fetch yields none.
     */
    String Email,Password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		// One drawable is shared by both buttons: a 1-pixel gray outline, and a fill colour whose
		// alpha byte is zero, so the inside stays transparent.
		GradientDrawable gd = new GradientDrawable();  
		gd.setShape(GradientDrawable.RECTANGLE); 
		gd.setStroke(1,Color.GRAY);
		gd.setColor(0x000fffff);
		findViewById(R.id.btnDenglu).setBackgroundDrawable(gd);
		findViewById(R.id.btnSuibian).setBackgroundDrawable(gd);
		// 登录按钮
		findViewById(R.id.btnDenglu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Login_aty.this, Denglu.class);
				startActivity(intent);
			}
		});
		// 随便逛逛按钮的点击响应
		findViewById(R.id.btnSuibian).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{ 
				json();
			}
			private void json()
			{
				// Reaches doInBackground as params[0]; the login address used in step two is built
				// there separately.
				String[] url = {"http://203.0.113.10/fashion/index.php/api/AutoRegister"};
				new AsyncTask<String, Void, Void>(){
					@Override
					protected Void doInBackground(String... params) {
						try {
							// Step one parses each response line as a JSON object; the last line
							// that parses sets Email and Password, and a line that fails leaves
							// the earlier values.
							URL url = new URL(params[0]);
							InputStream is = url.openConnection().getInputStream();
							InputStreamReader isr = new InputStreamReader(is, "utf-8");//读取流用utf-8
							BufferedReader br = new BufferedReader(isr);
							String Line = "";
							while ((Line = br.readLine()) != null)
							{
								try
								{ 
									// 解析json
									Email=new JSONObject(Line).getString("Email");
									Password=new JSONObject(Line).getString("Password");
								}
								catch (JSONException e)
								{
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
						// With no credentials the login step is skipped, but onPostExecute still
						// opens the main screen.
						if (Email == null)
							return null;
						try {
							// Step two passes the credentials as the email and pwd query
							// parameters.
							String url2 = "http://203.0.113.10/fashion/index.php/api/Login?email="+Email+"&pwd="+Password;
							URL url = new URL(url2);
							InputStream is = url.openConnection().getInputStream();
							InputStreamReader isr = new InputStreamReader(is, "utf-8");
							BufferedReader br = new BufferedReader(isr);
							String Line = "";
							while ((Line = br.readLine()) != null)
							{
								try
								{
									// This local Email shadows the field, so the address stored in
									// the database comes from the login response, not from step
									// one.
									String UserId,NickName,UserImg,Email; 
									JSONObject jsonObj = null;
									// 取数组 UserInfo 中的第一个对象
									JSONArray jsonObjs = new JSONObject(Line).getJSONArray("UserInfo");
									 
									jsonObj = (JSONObject) jsonObjs.opt(0);
									UserId = jsonObj.getString("UserId");
									NickName = jsonObj.getString("NickName");
									Email=jsonObj.getString("Email");
									UserImg = jsonObj.getString("UserImg");
									//数据库
									UserInfo dbHelper = new UserInfo(Login_aty.this);
									SQLiteDatabase dbWrite = dbHelper.getWritableDatabase();
									// Clearing the table first leaves one user row; if several
									// lines parse, each repeats the delete and insert, so the last
									// line wins.
									dbWrite.execSQL("DELETE FROM user");
									ContentValues cv = new ContentValues();
									cv.put("id", UserId);
									cv.put("name", NickName);
									cv.put("email", Email);
									cv.put("img", UserImg);
									dbWrite.insert("user", null, cv);
									dbWrite.close();
								}
								catch (JSONException e)
								{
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
						return null;
					} 
					@Override
					protected void onPostExecute(Void result) {
						// Runs on the UI thread once doInBackground returns, whether or not either
						// step succeeded.
						Intent intent = new Intent(Login_aty.this, Main_XY.class);
						startActivity(intent);
					} 
					
				}.execute(url);
				
			}
		}); 
	}
	/** * 双击返回键退出 ***/
	@Override 
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// The back key-up is consumed here and never reaches super, so the default back handling
		// does not finish the activity; every other event goes to super.
		boolean back = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP)
		{
			if (LastClickTime <= 0)
			{
				Toast.makeText(this, "再按一次返回键退出应用",
						Toast.LENGTH_SHORT).show();
				LastClickTime = System.currentTimeMillis();
			} else
			{ // 判断两次返回键间隔是否小于1.5秒
				long curClickTime = System.currentTimeMillis();
				// Example: presses at 10000 and 11000 ms differ by 1000, under 1500, so the home
				// screen opens; a second press at 12000 instead differs by 2000, so the toast
				// shows again and the timer restarts.
				if ((curClickTime - LastClickTime) < 1500)
				{
					Intent home = new Intent(Intent.ACTION_MAIN);
					home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					home.addCategory(Intent.CATEGORY_HOME);
					startActivity(home);
				} else
				{
					Toast.makeText(this, "再按一次返回键退出应用",
							Toast.LENGTH_SHORT).show();
					LastClickTime = curClickTime;
				}
			}
		} else
		{
			back = super.dispatchKeyEvent(event);
		}
		return back;
	}
}
