/*
 * Opens user.db at version 1 and creates the user table of four text columns (id, name, email,
 * img) on first open; nothing in the schema limits it to one row.
 */
package com.android.xymens.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 当前登录用户的信息表 user(id, name, email, img)
 */
public class UserInfo extends SQLiteOpenHelper {

	public UserInfo(Context context) {
		super(context, "user.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE user(id TEXT, name TEXT, email TEXT, img TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
