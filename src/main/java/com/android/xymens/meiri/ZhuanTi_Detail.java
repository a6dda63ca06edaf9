/*
 * Shows one look in detail: a WebView page, plus a horizontal strip of items inside a sliding
 * drawer, where tapping an item opens DanPin_Detail. onCreate shows a blocking progress dialog,
 * init binds the views and reads LookId and the user id, and main then fetches ViewLookDetail. The
 * background task stores the page address in url1 and one map per item in itemList. onPostExecute
 * loads the page, attaches the adapter and dismisses the dialog. init must run before main because
 * the request URL uses LookId and userid.
 */
package com.android.xymens.meiri;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xymens.R;
import com.android.xymens.danpin.DanPin_Detail;
import com.android.xymens.utils.GetUserId;
import com.android.xymens.utils.HorizontalListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanTi_Detail extends Activity {
	HorizontalListView gallery;

	/**
	 * Items for the strip, each holding an image address, a name and Strid. The list is filled in
	 * the background and read on the main thread after the task ends.
	 */
	ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
	// Map keys for the list items
	public static final String KEY_IMG = "iv_img";
	public static final String KEY_mingzi = "tv_name";
	LazyAdapter_zhuanti_detail adapter;
	private int LookId;
	HashMap<String, String> map = new HashMap<String, String>();
	private ImageView blackline;
	private ImageView arrawImageView;
	private ImageView arrawImageView_show;
	private TextView textView;
	private TextView textView_show;
	private SlidingDrawer slidingDrawer;
	private String userid;
	private ProgressDialog progressDialog;
	private WebView mWebView;
	/**
	 * Page address taken from the first element of the Look array and loaded into the WebView.
	 */
	private String url1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuanti_detail);
		// The dialog is indeterminate and not cancelable, so the user waits until onPostExecute
		// dismisses it, which also happens after a failure.
		progressDialog = ProgressDialog.show(this, null, "正在加载...", true, false);
		init();
		main();
	}

	private void main() {
		AsyncTask<String, Void, Void> LookDetail = new AsyncTask<String, Void, Void>() {
			boolean failed;

			@Override
			protected Void doInBackground(String... params) {

				try {

					URL url = new URL(params[0]);
					URLConnection connection = url.openConnection();
					InputStream is = connection.getInputStream();
					InputStreamReader isr = new InputStreamReader(is, "utf-8");
					BufferedReader br = new BufferedReader(isr);
					String Line;

					while ((Line = br.readLine()) != null) {
						try {
							JSONObject jsonObj = new JSONObject(Line);

							JSONArray jsonObjs = jsonObj.getJSONArray("Look");

							// Only the first Look element is read. Its url overwrites any value
							// set from an earlier response line.
							JSONObject obj1 = (JSONObject) jsonObjs.opt(0);

							url1 = obj1.getString("url");
							JSONArray jsonObjs1 = jsonObj
									.getJSONArray("LookDetail");

							for (int i = 0; i < jsonObjs1.length(); i++) {

								map = new HashMap<String, String>();
								JSONObject obj = (JSONObject) jsonObjs1.opt(i);

								String img = obj.getString("imgAddr");
								// When the address contains that host text, the suffix is
								// appended, so a.jpg becomes a.jpg@200h_200w. Other addresses pass
								// through unchanged.
								if (img.contains("img.shop.example")) {
									img += "@200h_200w";
								}
								map.put(KEY_IMG, img);
								String mingzi = obj.getString("name");
								map.put(KEY_mingzi, mingzi);
								String id = obj.getString("id");
								// The id is stored under Strid and passed on as the Id extra when
								// the item is tapped.
								map.put("Strid", id);
								itemList.add(map);

							}
						} catch (JSONException e) {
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
					failed = true;
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// WebView只能在主线程使用
				mWebView = (WebView) findViewById(R.id.web);

				WebSettings webSettings = mWebView.getSettings();

				// JavaScript is turned on so scripts on the loaded page run.
				webSettings.setJavaScriptEnabled(true);
				// 设置使用够根据html的viewport标签来解析wide viewport
				webSettings.setUseWideViewPort(true);
				// 该方法设置WebView是否使用预览模式加载界面。
				webSettings.setLoadWithOverviewMode(true);
				mWebView.loadUrl(url1);
				adapter = new LazyAdapter_zhuanti_detail(ZhuanTi_Detail.this,
						itemList);
				// The adapter is built only here, so itemList is complete and the background
				// thread no longer writes to it.
				gallery.setAdapter(adapter);
				progressDialog.dismiss();
				if (failed)
					Toast.makeText(ZhuanTi_Detail.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
				gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent i = new Intent(ZhuanTi_Detail.this,
								DanPin_Detail.class);

						// The strip has no leading rows, so position indexes itemList directly.
						String Id = itemList.get(position).get("Strid");
						String Name = itemList.get(position).get(KEY_mingzi);
						String Img = itemList.get(position).get(KEY_IMG);
						i.putExtra("Id", Id);
						i.putExtra("Name", Name);
						i.putExtra("Img", Img);
						startActivity(i);

					}
				});
			}

		};
		// Example: LookId 12 and user id u give ViewLookDetail?user_id=u&look_id=12.
		LookDetail
				.execute("http://203.0.113.10/fashion/index.php/api/ViewLookDetail?user_id="
						+ userid + "&look_id=" + LookId);
	}

	private void init() {
		arrawImageView = (ImageView) findViewById(R.id.arrowImage_hide);
		textView = (TextView) findViewById(R.id.textView_hide);
		arrawImageView_show = (ImageView) findViewById(R.id.arrowImage_show);
		textView_show = (TextView) findViewById(R.id.textView_show);
		blackline = (ImageView) findViewById(R.id.ivline_show);
		gallery = (HorizontalListView) findViewById(R.id.gallery_zhuanti_detail);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.myslidingDrawer);
		textView.setText("单品推荐");
		// LookId comes from the extra that MeiRiTuiJian_ZhuanTi sets when a row is clicked.
		LookId = getIntent().getExtras().getInt("LookId");
		GetUserId UserId = new GetUserId();
		userid = UserId.GetUserId(this);
		// The drawer starts closed, so only the hide-state arrow and text are visible; the
		// show-state views and the line start hidden.
		arrawImageView_show.setVisibility(View.GONE);
		textView_show.setVisibility(View.GONE);
		blackline.setVisibility(View.GONE);
		slidingDrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

					@Override
					public void onDrawerOpened() {
						// Opening the drawer switches to the show-state views and the divider
						// line. onDrawerClosed undoes every one of these changes.
						arrawImageView_show.setVisibility(View.VISIBLE);
						textView_show.setVisibility(View.VISIBLE);
						blackline.setVisibility(View.VISIBLE);
						arrawImageView.setVisibility(View.GONE);
						textView.setVisibility(View.GONE);

					}
				});
		slidingDrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
					@Override
					public void onDrawerClosed() {
						arrawImageView.setVisibility(View.VISIBLE);
						textView.setVisibility(View.VISIBLE);
						arrawImageView_show.setVisibility(View.GONE);
						textView_show.setVisibility(View.GONE);
						blackline.setVisibility(View.GONE);

					}
				});

	}

}
