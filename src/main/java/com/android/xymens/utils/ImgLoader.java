/*
 * Downloads a URL's bitmap on AsyncTask's thread pool and shows it on the main thread, but only if
 * the view's tag still holds that URL.
 */
package com.android.xymens.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;

/**
 * 后台下载图片后显示；列表行会被复用，所以只在ImageView仍标记着同一地址时才显示
 */
public class ImgLoader {

	public void ImgLoader(final String url, final ImageView iv) {
		iv.setTag(url);
		new AsyncTask<Void, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					return (Bitmap) Utils_JingXuanDanPin.getData(url, Bitmap.class);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// A failed download gives null, and a view retagged for another URL since then
				// keeps its current image.
				if (result != null && url.equals(iv.getTag())) {
					iv.setImageBitmap(result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
