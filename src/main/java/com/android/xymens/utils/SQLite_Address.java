/*
 * Opens address.db at version 1 and creates one table of text columns for consignee, mobile and
 * address on first open; the empty onUpgrade leaves the schema unchanged on any version change.
 */
package com.android.xymens.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已选中的收货地址表 address(consignee, mobile, address)
 */
public class SQLite_Address extends SQLiteOpenHelper {

	public SQLite_Address(Context context) {
		super(context, "address.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE address(consignee TEXT, mobile TEXT, address TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
