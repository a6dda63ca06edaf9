/*
 * Static helpers that empty the app's internal cache, files directory, external cache and one
 * fixed storage directory. Each goes through deleteContents, which removes everything below a
 * directory depth-first and keeps the directory itself.
 */
package com.android.xymens.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的缓存：删除各目录下的内容，目录本身保留
 */
public class DataCleanManager {

	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	public static void cleanFiles(Context context) {
		deleteContents(context.getFilesDir());
	}

	public static void cleanExternalCache(Context context) {
		// The external cache is touched only while external storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	/** 我的页面保存头像图片的目录 */
	public static void cleanCustomCache(Context context) {
		deleteContents(new File("/sdcard/pintu/"));
	}

	private static void deleteContents(File dir) {
		if (dir == null) {
			return;
		}
		// listFiles gives null for a path that is not a listable directory, and the method then
		// returns without deleting anything.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// A directory's contents go first, since File.delete fails on a non-empty directory.
			if (f.isDirectory()) {
				deleteContents(f);
			}
			f.delete();
		}
	}
}
