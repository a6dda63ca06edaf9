/*
 * Shows a paged, pull-to-refresh list of looks read as JSON from the ViewLooks API, ten per page.
 * onCreate starts a one-off task that loads the page in num, then on the main thread sets up the
 * pull listeners, the adapter and the row clicks; later pages come from GetDataTask. Both paths
 * turn each element of the Looks array into a row map holding the image, formatted date, title,
 * description and id. These maps go into the shared listItem that the adapter shows. num is the
 * page counter: pull-down clears the list and resets it to 1, pull-up raises it, and a failed load
 * lowers it again so the same page is asked for next time.
 */
package com.android.xymens.meiri;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.xymens.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeiRiTuiJian_ZhuanTi extends ListActivity {
	LazyAdapter_ZhuanTi adapter;
	/**
	 * Rows shown by the adapter. Once the adapter exists, rows are added here only in
	 * onPostExecute on the main thread.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Page number sent as pnum. It is read whenever a request URL is built, so its value at that
	 * moment picks the page.
	 */
	int num=1;
	String call = "ViewLooks";
	/**
	 * Read once, when the row-click listener would be installed; while true, tapping a row opens
	 * ZhuanTi_Detail.
	 */
	boolean detail = true;
	private PullToRefreshListView mPullRefreshListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulltorefresh);

		AsyncTask<String, Void, Void> zhuanti = new AsyncTask<String, Void, Void>() {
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
					// Each response line is parsed as its own JSON object. A line that fails to
					// parse is logged and skipped, and rows already added stay.
					while ((Line = br.readLine()) != null) {
						try {
							JSONObject jsonObj = new JSONObject(Line);
							

							JSONArray jsonObjs = jsonObj.getJSONArray("Looks");

							for (int i = 0; i < jsonObjs.length(); i++) {

								HashMap<String, Object> map = new HashMap<String, Object>();
								JSONObject obj = (JSONObject) jsonObjs.opt(i);

								int LookId = obj.getInt("LookId");
								String LookImg = obj.getString("LookImg");
								String LookTitle = obj.getString("LookTitle");
								String LookDescription = obj
										.getString("LookDescription");

								int LookCreTime = obj.getInt("LookCreTime");
								SimpleDateFormat _time = new SimpleDateFormat(
										"yyyy.MM.dd");
								// LookCreTime is in seconds. Multiplying by 1000L makes the
								// product a long in milliseconds, so a value like 1500000000
								// seconds does not overflow int.
								String StrTime = _time.format(new Date(
										LookCreTime * 1000L));

								map.put("ivLookImg", LookImg);
								map.put("tvCreTime", StrTime);
								map.put("tvTitle", LookTitle);
								map.put("tvDescription", LookDescription);
								map.put("LookId", LookId);

								// Rows go straight into listItem here because the adapter is only
								// created in onPostExecute.
								listItem.add(map);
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
				// If the first page fails, num drops to 0, so the first pull-up asks for page 1
				// again.
				if (failed) {
					//这页没取到，上拉时再取
					num--;
					Toast.makeText(MeiRiTuiJian_ZhuanTi.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
				}
				// The list view, its listeners and its adapter are set up only after the first
				// load ends, whether or not it succeeded.
				mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

				// Set a listener to be invoked when the list should be refreshed.
				mPullRefreshListView
						.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
							@Override
							public void onPullDownToRefresh(
									PullToRefreshBase<ListView> refreshView) {
								Log.e("TAG", "onPullDownToRefresh");
								String label = DateUtils.formatDateTime(
										getApplicationContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);

								// Update the LastUpdatedLabel
								refreshView.getLoadingLayoutProxy()
										.setLastUpdatedLabel(label);
								//清空list
								listItem.clear();
								// Notifying at once empties the visible list before the new first
								// page arrives.
								adapter.notifyDataSetChanged();
								//执行刷新TASK
								num=1;

								new GetDataTask().execute();
								
								
								
							}

							@Override
							public void onPullUpToRefresh(
									PullToRefreshBase<ListView> refreshView) {
								Log.e("TAG", "onPullUpToRefresh");

								//加载更多页

								num++;
								new GetDataTask().execute();
								
								
							}
						});
				// BOTH allows pull-down to reload from page 1 and pull-up to load the next page.
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				
				adapter = newAdapter(listItem);
				ListView actualListView = mPullRefreshListView.getRefreshableView();
				actualListView.setAdapter(adapter);
				if (detail)
				actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent i = new Intent(MeiRiTuiJian_ZhuanTi.this,
								ZhuanTi_Detail.class);
						// List positions are offset by one from listItem, so position 1 reads
						// index 0.
						HashMap<String, Object> item = listItem
								.get(position-1);
						int look_id = (Integer) item.get("LookId");
						i.putExtra("LookId", look_id);
						startActivity(i);
					}
				});

			}

		};

		zhuanti.execute("http://203.0.113.10/fashion/index.php/api/"+call+"?&pnum="+num+"&psize=10");

	}
	LazyAdapter_ZhuanTi newAdapter(ArrayList<HashMap<String, Object>> list) {
		return new LazyAdapter_ZhuanTi(this, list);
	}

	/**
	 * Loads the page named by num and appends it to the list. A new instance is made for each pull
	 * because an AsyncTask can be executed only once.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, HashMap<String, Object>> {
		 JSONArray jsonObjs;
		HashMap<String, Object> map = new HashMap<String, Object>();
		// 后台线程只填这页的行，onPostExecute再加入listItem
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		boolean failed;
	
		@Override
		
		protected HashMap<String, Object> doInBackground(Void... params) {
			// Short pause before loading the page
			try {
				// A fixed 1.5 second pause comes before every request; an interrupt only ends the
				// pause early.
				Thread.sleep(1500);	
				
			} catch (InterruptedException e) {
			}
			try {
				URL url = new URL("http://203.0.113.10/fashion/index.php/api/"+call+"?&pnum="+num+"&psize=10");
				URLConnection connection = url.openConnection();
				InputStream is = connection.getInputStream();
				InputStreamReader isr = new InputStreamReader(is, "utf-8");
				BufferedReader br = new BufferedReader(isr);
				String Line;
				while ((Line = br.readLine()) != null) {
					try {
						JSONObject jsonObj = new JSONObject(Line);
						

						 jsonObjs = jsonObj.getJSONArray("Looks");

						for (int i = 0; i < jsonObjs.length(); i++) {

							 map = new HashMap<String, Object>();
							JSONObject obj = (JSONObject) jsonObjs.opt(i);

							int LookId = obj.getInt("LookId");
							String LookImg = obj.getString("LookImg");
							String LookTitle = obj.getString("LookTitle");
							String LookDescription = obj
									.getString("LookDescription");

							int LookCreTime = obj.getInt("LookCreTime");
							SimpleDateFormat _time = new SimpleDateFormat(
									"yyyy.MM.dd");
							String StrTime = _time.format(new Date(
									LookCreTime * 1000L));

							map.put("ivLookImg", LookImg);
							map.put("tvCreTime", StrTime);
							map.put("tvTitle", LookTitle);
							map.put("tvDescription", LookDescription);
							map.put("LookId", LookId);

							rows.add(map);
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
				
			}catch (Exception e) {
				failed = true;
				e.printStackTrace();
				
			}
			// The returned map is the last row, or the empty starting map. onPostExecute only
			// passes it to super.
			return map;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			try{
			// Rows parsed before a failure are still appended.
			listItem.addAll(rows);
			adapter
					.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			if (failed) {
				//这页没取到，下次上拉再取
				num--;
				Toast.makeText(MeiRiTuiJian_ZhuanTi.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
			}
			}catch(Exception e){
				
				// An error while updating the list is shown as the activity title.
				setTitle(e.getMessage());
			}

			super.onPostExecute(result);
		}
	}
	
	}
