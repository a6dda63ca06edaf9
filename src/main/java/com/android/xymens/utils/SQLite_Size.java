/*
 * Opens sizeischecked.db at version 1 and creates a one-column text table for the chosen size on
 * first open; the empty onUpgrade keeps that schema on any version change.
 */
package com.android.xymens.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已选中的尺寸表 sizeischecked(sizes)
 */
public class SQLite_Size extends SQLiteOpenHelper {

	public SQLite_Size(Context context) {
		super(context, "sizeischecked.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE sizeischecked(sizes TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
