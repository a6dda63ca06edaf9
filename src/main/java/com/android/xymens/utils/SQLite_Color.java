/*
 * Opens colorischecked.db at version 1 and creates a one-column text table for the chosen colour
 * on first open; the empty onUpgrade keeps that schema on any version change.
 */
package com.android.xymens.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已选中的颜色表 colorischecked(colors)
 */
public class SQLite_Color extends SQLiteOpenHelper {

	public SQLite_Color(Context context) {
		super(context, "colorischecked.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE colorischecked(colors TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
