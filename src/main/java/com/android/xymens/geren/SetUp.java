/*
 * Builds the settings screen, where each of four rows runs one action: open the email editor, open
 * the password editor, clear cached data, or log off. Logging off wipes the locally stored user
 * before opening the login screen.
 */
package com.android.xymens.geren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.xymens.R;
import com.android.xymens.main.Login_aty;
import com.android.xymens.utils.DataCleanManager;
import com.android.xymens.utils.UserInfo;

public class SetUp extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setup);
		findViewById(R.id.ll_ReviseEmail).setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SetUp.this, ReviseEmail.class));				
			}
		});
		findViewById(R.id.ll_RevisePassword).setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SetUp.this, RevisePassword.class));				
			}
		});
		findViewById(R.id.ll_CleanCache).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress dialog is shown and dismissed on the UI thread around four
				// synchronous cleanup calls. It is therefore only up while those calls run, and
				// the confirmation toast follows them.
				ProgressDialog progree = ProgressDialog.show(SetUp.this, "正在清除缓存...", "请稍后...", true, false);
				
				DataCleanManager.cleanInternalCache(SetUp.this);
				DataCleanManager.cleanFiles(SetUp.this);
				DataCleanManager.cleanExternalCache(SetUp.this);
				DataCleanManager.cleanCustomCache(SetUp.this);
				
				progree.dismiss();
				Toast.makeText(SetUp.this, "缓存已清除", Toast.LENGTH_SHORT).show();
				
			}
		});
		findViewById(R.id.ll_LogOff).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logging off deletes every row of the local user table and closes that connection
				// before the preferences are touched.
				UserInfo info = new UserInfo(SetUp.this);
				SQLiteDatabase dbWrite = info.getWritableDatabase();
				dbWrite.execSQL("DELETE FROM user");
				dbWrite.close();
				// The "userimg" preferences are emptied with a synchronous commit, so they are
				// already cleared when the login screen starts.
				SharedPreferences user = getSharedPreferences("userimg",MODE_PRIVATE);
				SharedPreferences.Editor edit = user.edit();
				edit.clear();
				edit.commit();
				startActivity(new Intent(SetUp.this, Login_aty.class));					
			}
		});
		super.onCreate(savedInstanceState);
	}
}
