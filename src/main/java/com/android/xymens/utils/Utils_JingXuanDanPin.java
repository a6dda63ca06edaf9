/*
 * Opens a URL and returns either a decoded Bitmap, when Bitmap.class is requested, or the whole
 * body read as UTF-8 text. fromJson turns a reply's ItemRecmd array into one map per entry, in
 * array order, with LookId as an int and LookImg as a string.
 */
package com.android.xymens.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精选单品轮播用的下载与解析
 */
public class Utils_JingXuanDanPin {

	public static Object getData(String url, Class<?> type) throws IOException {
		InputStream is = new URL(url).openStream();
		try {
			if (type == Bitmap.class) {
				// decodeStream yields null for data it cannot decode, and ImgLoader skips a null
				// result.
				return BitmapFactory.decodeStream(is);
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			int n;
			while ((n = br.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
			return sb.toString();
		} finally {
			// The stream is closed on every path, including a decode or read that throws.
			is.close();
		}
	}

	public static ArrayList<HashMap<String, Object>> fromJson(String json) throws JSONException {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		JSONArray jsonObjs = new JSONObject(json).getJSONArray("ItemRecmd");
		for (int i = 0; i < jsonObjs.length(); i++) {
			JSONObject jsonObj = jsonObjs.getJSONObject(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("LookId", jsonObj.getInt("LookId"));
			map.put("LookImg", jsonObj.getString("LookImg"));
			list.add(map);
		}
		return list;
	}
}
