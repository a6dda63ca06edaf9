/*
 * Reads the "id" column of every row in the local user table and returns the last value seen, or
 * null when the table is empty.
 */
package com.android.xymens.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 从用户表中取出当前用户的Id，没有用户时为null
 */
public class GetUserId {

	public String GetUserId(Context context) {
		String userid = null;
		SQLiteDatabase dbRead = new UserInfo(context).getReadableDatabase();
		Cursor cs = dbRead.query("user", null, null, null, null, null, null);
		// With several rows the last one wins; login clears the table first, so there is normally
		// one.
		while (cs.moveToNext()) {
			userid = cs.getString(cs.getColumnIndex("id"));
		}
		cs.close();
		return userid;
	}
}
