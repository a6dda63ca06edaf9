/*
 * Shows the items saved in one favorite folder, named by the "FolderName" intent extra, as a
 * pull-to-refresh grid fetched ten at a time from GetFavorItemByName. onCreate starts a first load
 * of page num. Only when that load finishes are the grid, its LazyAdapter over the shared list,
 * the refresh listeners and the item-click handler set up. Pull-down clears list and reloads from
 * page 1, pull-up advances num and appends the next page through GetDataTask, and a failed request
 * steps num back so the same page is asked for again. The edit icon opens a popup to rename or
 * delete the folder through GET requests. Rename always finishes the activity when its request
 * returns, and delete finishes it only on success.
 */
package com.android.xymens.geren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xymens.R;
import com.android.xymens.danpin.DanPin_Detail;
import com.android.xymens.danpin.LazyAdapter;
import com.android.xymens.utils.GetUserId;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouCang_DanPin_Item extends Activity{
	private PullToRefreshGridView gridview;
	private String userid;
	private LazyAdapter adapter;
	/**
	 * Rows shown by the grid, one map per item with the keys img, name, unit, price, strike_price,
	 * Strid and favor. The adapter and the item-click handler index into it by position.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * One-based page number, sent as pnum; the page size is fixed at 10 in every URL.
	 */
	private int num = 1;
	/**
	 * Folder title from the launching intent; it is sent URL-encoded as folder_name in every
	 * request.
	 */
	private String FolderName;	
	private PopupWindow popupWindow;
	private TextView cancel,delete,change;
	private EditText et;
	private String newname;
	private LinearLayout manage;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview);
		init();
		
		manage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View popupWindow_view = getLayoutInflater().inflate(
						R.layout.popupwindow_editfavorite, null, false);
				// Full-screen and focusable, so the popup takes input until it is dismissed.
				popupWindow = new PopupWindow(popupWindow_view,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.update();
				popupWindow.setAnimationStyle(R.style.AnimationFade);
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				// A touch reaching the popup's root view closes the popup and clears the field.
				// Returning false leaves the event unconsumed.
				popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						return false;
					}
				});
				change = (TextView) popupWindow_view
						.findViewById(R.id.favorite_changename);
				delete = (TextView) popupWindow_view
						.findViewById(R.id.favorite_delete);
				cancel = (TextView) popupWindow_view
						.findViewById(R.id.favorite_cancle);
				change.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LinearLayout mLinearLayout = new LinearLayout(
								ShouCang_DanPin_Item.this);
						mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
						mLinearLayout.setOrientation(LinearLayout.VERTICAL);

						et = new EditText(ShouCang_DanPin_Item.this);
						et.setHint("请输入新名称");
						et.setMaxLines(1);
						LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						mLayoutParams.setMargins(10, 0, 10, 0);
						mLinearLayout.addView(et, mLayoutParams);

						Builder builder = new AlertDialog.Builder(
								ShouCang_DanPin_Item.this);
						builder.setIcon(R.drawable.infoicon);
						builder.setTitle("修改名称");
						builder.setView(mLinearLayout);
						// The negative button carries the confirm label and performs the rename;
						// the positive button carries the cancel label and only closes the dialog.
						builder.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										newname = et.getText().toString();
										// An empty name is refused with a toast, and no request is
										// sent.
										if (newname.length() < 1) {
											Toast.makeText(
													ShouCang_DanPin_Item.this,
													"名称不能为空", Toast.LENGTH_SHORT)
													.show();
										} else {
											json();
											dialog.dismiss();
											popupWindow.dismiss();
										}
									}

									private void json() {
										new AsyncTask<Void, Void, Boolean>() {
											@Override
											protected Boolean doInBackground(Void... params) {
												try {
													// type=2 and both names go in the query string, each
													// URL-encoded in UTF-8. Only the first line of the
													// reply is read and its content is ignored, so any
													// answer that arrives without an IOException counts
													// as success.
													URL url = new URL(
															"http://203.0.113.10/fashion/index.php/api/ModifyFolderName?user_id="+ userid+ "&type=2&folder_name="+ URLEncoder.encode(FolderName, "utf-8")+ "&new_folder_name="+ URLEncoder.encode(newname,"utf-8"));
													URLConnection connection = url
															.openConnection();
													InputStream is = connection
															.getInputStream();
													InputStreamReader isr = new InputStreamReader(
															is, "utf-8");
													BufferedReader br = new BufferedReader(isr);
													br.readLine();
													br.close();
													isr.close();
													is.close();
													return true;
												} catch (MalformedURLException e) {
													e.printStackTrace();
												} catch (IOException e) {
													e.printStackTrace();
												}
												return false;
											}

											@Override
											protected void onPostExecute(Boolean result) {
												if (result)
													Toast.makeText(
															ShouCang_DanPin_Item.this,
															"修改成功", Toast.LENGTH_SHORT)
															.show();
												// The activity finishes whether or not the rename
												// succeeded; only the toast depends on the result.
												finish();
											}
										}.execute();
									}
								});
						builder.setPositiveButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				});

				delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new Builder(
								ShouCang_DanPin_Item.this);
						builder.setTitle("提示").setMessage(
								"您确定要删除收藏夹并移除所有收藏的商品吗？");
						builder.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The confirm dialog and the popup are both closed before
										// the request starts.
										dialog.dismiss();
										popupWindow.dismiss();
										json();
									}

									private void json() {
										new AsyncTask<Void, Void, Boolean>() {
											@Override
											protected Boolean doInBackground(Void... params) {
												try {
													// Same query shape as the rename without
													// new_folder_name. The reply is read and discarded,
													// so success means only that no IOException
													// occurred.
													URL url = new URL(
															"http://203.0.113.10/fashion/index.php/api/DelFolderName?user_id="+ userid+ "&type=2&folder_name="+ URLEncoder.encode(FolderName,"utf-8"));
													URLConnection connection = url.openConnection();
													InputStream is = connection.getInputStream();
													InputStreamReader isr = new InputStreamReader(is, "utf-8");
													BufferedReader br = new BufferedReader(isr);
													br.readLine();
													br.close();
													isr.close();
													is.close();
													return true;
												} catch (MalformedURLException e) {
													e.printStackTrace();
												} catch (IOException e) {
													e.printStackTrace();
												}
												return false;
											}

											@Override
											protected void onPostExecute(Boolean result) {
												// Unlike rename, a failure keeps the screen open and
												// shows a connection-failure toast.
												if (result)
													finish();
												else
													Toast.makeText(ShouCang_DanPin_Item.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
											}
										}.execute();
									}
								});
						builder.setPositiveButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				});
				
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();						
					}
				});
			}
		});
		
		try {
			// First page load. Its URL is built here in onCreate and passed as params[0], so it
			// carries num as 1.
			new AsyncTask<String, Void, Void>() {
				// Set only on IOException. A JSON error leaves it false, so that page is not
				// retried.
				boolean failed;

				@Override
				protected Void doInBackground(String... params) {
					try {
						URL url = new URL(params[0]);
						URLConnection connection = url.openConnection();
						InputStream is = connection.getInputStream();
						InputStreamReader isr = new InputStreamReader(is, "utf-8");
						BufferedReader br = new BufferedReader(isr);
						// Only the first line of the reply is parsed here, whereas GetDataTask
						// parses every line.
						String Line = br.readLine();
						try {
							// Each element of FavorItemInfo becomes one row. A missing key throws
							// JSONException and stops the loop, but rows already added are kept.
							JSONArray jsonObjs = new JSONObject(Line).getJSONArray("FavorItemInfo");
							for (int i = 0; i < jsonObjs.length(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
								String img = jsonObj.getString("imgAddr");
								// images on the own image host get a 200x200 thumbnail suffix
								if (img.contains("img.example")) {
									img += "@200h_200w";
								}
								map.put("img", img);
								String name = jsonObj.getString("name");
								map.put("name", name);
								String unit = jsonObj.getString("unit");
								map.put("unit", unit);
								String price = jsonObj.getString("price");
								map.put("price", price);
								String strike_price = jsonObj.getString("strike_price");
								map.put("strike_price", strike_price);								
								String Strid = jsonObj.getString("id");
								map.put("Strid", Strid);
								// Every row fetched here is marked as a favorite with "1".
								map.put("favor", "1");
								// Rows go straight into list from the background thread; the
								// adapter that reads list is only created later, in onPostExecute.
								list.add(map);
							}
						} catch (JSONException e) {
							System.out.println("Jsons parse error !");
							e.printStackTrace();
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
					//这页没取到，上拉时再取
					if (failed)
						num--;
					// The grid and its listeners are wired even after a failed load, so pull-up
					// can retry. For example, num drops from 1 to 0, and the next pull-up raises
					// it back to 1 and requests page 1 again.
					gridview = (PullToRefreshGridView)findViewById(R.id._gridview);
					adapter = new LazyAdapter(ShouCang_DanPin_Item.this, list);
					gridview.setAdapter(adapter);
					gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<GridView> refreshView) {
							// Pull-down stamps the current date and time as the last-updated
							// label, then empties list and resets to page 1 before fetching.
							String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						        		DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						     	refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						     	// Clearing and notifying before the fetch stops the grid from
						     	// showing the old rows while the first page reloads.
						     	list.clear();
						     	adapter.notifyDataSetChanged();
						     	num = 1;
						     	new GetDataTask().execute();							
						}

						@Override
						public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
					     	// With num at 1 after the first page, this raises it to 2, so pnum=2
					     	// is requested. The task reads num when it runs.
					     	num++;
					     	new GetDataTask().execute();							
						}
						
					});
					gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent i = new Intent(ShouCang_DanPin_Item.this, DanPin_Detail.class);
							// Item data is taken from list at the clicked position and passed to
							// the detail screen as the Id, Name and Img extras.
							String Id = list.get(position).get("Strid");
							String Name = list.get(position).get("name");
							String Img = list.get(position).get("img");
							i.putExtra("Id", Id);
							i.putExtra("Name", Name);
							i.putExtra("Img", Img);
							startActivity(i);							
						}											
					});
				}
			}.execute("http://203.0.113.10/fashion/index.php/api/GetFavorItemByName?user_id=" + userid + "&pnum="+ num + "&psize=10&folder_name="+ URLEncoder.encode(FolderName, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			// Thrown only by URLEncoder.encode while the first URL is built. If it happens, no
			// load runs and the grid is never set up.
			e1.printStackTrace();
		}
	}

	private void init() {
		GetUserId UserId = new GetUserId();
		userid = UserId.GetUserId(this);
		TextView tv = (TextView)findViewById(R.id.dpd_head_title);
		manage = (LinearLayout)findViewById(R.id.ll_share);
		ImageView iv = (ImageView)findViewById(R.id.share);
		// getExtras requires the launching intent to carry extras. The folder name also becomes
		// the header title.
		FolderName = getIntent().getExtras().getString("FolderName");
		tv.setText(FolderName);
		iv.setImageResource(R.drawable.content_edit);
	}
	
	
	
	/**
	 * Fetches page num for both pull directions. Parsed rows are kept in rows during the
	 * background work and appended to list on the UI thread in onPostExecute, which then ends the
	 * pull indicator.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		// 后台线程只填这页的行，onPostExecute再加入list
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		/**
		 * Set only on IOException; onPostExecute then steps num back by one.
		 */
		boolean failed;
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Waits 1.5 s before the request; an interrupt only cuts the wait short.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			try {
				URL url;
				try {
					// num is read now, on the background thread, after the refresh listener has
					// already changed it.
					url = new URL("http://203.0.113.10/fashion/index.php/api/GetFavorItemByName?user_id="+ userid+ "&pnum="+ num + "&psize=10&folder_name="+ URLEncoder.encode(FolderName, "utf-8"));
					URLConnection connection = url.openConnection();
					InputStream is = connection.getInputStream();
					InputStreamReader isr = new InputStreamReader(is, "utf-8");
					BufferedReader br = new BufferedReader(isr);
					String Line;
					// Every line of the reply is parsed as its own JSON object. A line that fails
					// to parse is skipped, and later lines still add rows.
					while ((Line = br.readLine()) != null) {
						try {
							JSONArray jsonObjs = new JSONObject(Line).getJSONArray("FavorItemInfo");
							for (int i = 0; i < jsonObjs.length(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
								String img = jsonObj.getString("imgAddr");
								// images on the own image host get a 200x200 thumbnail suffix
								if (img.contains("img.example")) {
									img += "@200h_200w";
								}
								map.put("img", img);
								String name = jsonObj.getString("name");
								map.put("name", name);
								String unit = jsonObj.getString("unit");
								map.put("unit", unit);
								String price = jsonObj.getString("price");
								map.put("price", price);
								String strike_price = jsonObj.getString("strike_price");
								map.put("strike_price", strike_price);
								String Strid = jsonObj.getString("id");
								map.put("Strid", Strid);
								map.put("favor", "1");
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
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// An exception anywhere in this block skips onRefreshComplete and shows its message as
			// the activity title instead.
			try {
				// After a network failure rows is empty or partial, and whatever was parsed is
				// still appended.
				list.addAll(rows);
				//这页没取到，下次上拉再取
				if (failed)
					num--;
				adapter.initData();
				adapter.notifyDataSetChanged();
				gridview.onRefreshComplete();
			} catch (Exception e) {
				setTitle(e.getMessage());
			}
			super.onPostExecute(result);
		}
	}
}
