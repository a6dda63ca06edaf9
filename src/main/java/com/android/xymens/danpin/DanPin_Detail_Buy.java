/*
 * Order-confirmation screen for buying a single product. init reads the product fields from the
 * launching Intent, empties the three local selection tables and starts a background request for
 * the product's color and size options, while onCreate loads the product image and wires the row
 * and button clicks. The color/size row opens ChoiceColorSize and the address row opens
 * ChoiceAddress, and each onResume reads back whatever those tables now hold to update the labels
 * and the fields color, size, consignee, mobile and address. Submitting checks the labels, sends
 * those fields in one GET request and shows a dialog when the server answers 0.
 */
package com.android.xymens.danpin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xymens.R;
import com.android.xymens.geren.MyOrder;
import com.android.xymens.utils.GetUserId;
import com.android.xymens.utils.SQLite_Address;
import com.android.xymens.utils.SQLite_Color;
import com.android.xymens.utils.SQLite_Size;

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

/**
 * 单品信息*点击“立即购买的事件”
 * 显示颜色和尺寸、收货地址
 * */
public class DanPin_Detail_Buy extends Activity {

	/**
	 * Base for both server requests; the endpoint name and query string are appended to it.
	 */
	private static final String INTERNAL_Url = "http://203.0.113.1/fashion/index.php/api/";
	
	// 商品图、单位、价格、Id、名称
	private String img, unit, price, Id, Name;
	/**
	 * Option lists passed to ChoiceColorSize; both stay null until the options request finishes in
	 * GetColorSizeInfo.
	 */
	private String[] Color, Size;
	/**
	 * Rows collected on the background thread and only turned into the Color and Size arrays in
	 * onPostExecute.
	 */
	private ArrayList<HashMap<String, Object>> list_color, list_size;
	private HashMap<String, Object> map_color, map_size;

	private ImageView iv_OrderLine, iv_OrderColorAndSize, iv_OrderAdress,
			img_Order;
	private TextView tv_OrderColorAndSize, tv_OrderAdress, tv_OrderPrice,
			tv_OrderProductName;
	private LinearLayout ll_OrderColorAndSize, ll_OrderAdress, ll_OrderPrice;
	private EditText et_OrderRemarks;
	private Button btn_OrderSubmit;
	private Cursor cs1, cs2, cs3;

	/**
	 * Current selection read from the local tables in onResume; these are the values sent with the
	 * order.
	 */
	private String color, size, address, consignee, mobile;

	// 用户Id
	private String userid;

	// 颜色和尺寸是否显示的标记变量,默认是显示的
	private Boolean visibility = true;

	/**
	 * Runs after onCreate and again on returning from ChoiceColorSize or ChoiceAddress, so the
	 * labels reflect the latest rows in the three tables.
	 */
	@Override
	protected void onResume() {

		// 把类实例化
		SQLite_Color info1 = new SQLite_Color(DanPin_Detail_Buy.this);
		// 获取实例化的数据库对象
		SQLiteDatabase db1 = info1.getReadableDatabase();
		// 查询是否有东西被选中
		cs1 = db1.query("colorischecked", null, null, null, null, null, null);

		// Every row is visited and each one overwrites color, so with several rows the last one
		// wins; with no rows color keeps its earlier value.
		while (cs1.moveToNext()) {
			color = cs1
					.getString(cs1
							.getColumnIndex("colors"));
		}

		// 把类实例化
		SQLite_Size info2 = new SQLite_Size(DanPin_Detail_Buy.this);
		// 获取实例化的数据库对象
		SQLiteDatabase db2 = info2.getReadableDatabase();
		// 查询是否有东西被选中
		cs2 = db2.query("sizeischecked", null, null, null, null, null, null);

		while (cs2.moveToNext()) {
			size = cs2.getString(cs2
					.getColumnIndex("sizes"));
		}

		// 把类实例化
		SQLite_Address info3 = new SQLite_Address(DanPin_Detail_Buy.this);
		// 获取实例化的数据库对象
		SQLiteDatabase db3 = info3.getReadableDatabase();
		// 查询是否有东西被选中
		cs3 = db3.query("address", null, null, null, null, null, null);

		// Consignee, mobile and address are all taken from the same row, the last one in the
		// table.
		while (cs3.moveToNext()) {
			consignee = cs3
					.getString(cs3
							.getColumnIndex("consignee"));

			mobile = cs3.getString(cs3
					.getColumnIndex("mobile"));

			address = cs3.getString(cs3
					.getColumnIndex("address"));
		}

		// 颜色或者尺寸表中有选中的东西时显示“已选”
		if (cs1.getCount() != 0 || cs2.getCount() != 0) {
			// Shown when either the color table or the size table has a row, so choosing only one
			// of them already counts as selected for the submit check.
			tv_OrderColorAndSize.setText("已选");
			// “修改颜色和尺寸”图片变成“红心”
			iv_OrderColorAndSize.setImageResource(R.drawable.ic_like);
		}

		// 收货地址表中有选中的东西时显示该地址
		if (cs3.getCount() != 0) {
			tv_OrderAdress.setText(address);
			// “修改收货地址”图片变成“红心”
			iv_OrderAdress.setImageResource(R.drawable.ic_like);
		}

		// The cursors are closed only after getCount was read above, and each database is closed
		// after its cursor.
		cs1.close();
		cs2.close();
		cs3.close();
		db1.close();
		db2.close();
		db3.close();
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.danpin_detail_buy);
		init();

		// 点击“立即购买”后进入此页面获取商品的图片；
		new AsyncTask<Void, Void, Bitmap>() {

			// Downloads the image named by the Img extra; on any failure null is returned and the
			// view is given no bitmap.
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					URL url = new URL(img);
					// 获得连接
					InputStream is = url.openStream();// 得到图片的流
					Bitmap bitmap = BitmapFactory.decodeStream(is);// 把流转化为Bitmap图片
					is.close();
					return bitmap;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				img_Order.setImageBitmap(bitmap);
			}
		}.execute();

		// 商品价格
		tv_OrderPrice.setText(unit + price);
		// 商品NAME
		tv_OrderProductName.setText(Name);

		// 修改颜色和尺寸
		ll_OrderColorAndSize.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(DanPin_Detail_Buy.this,
						ChoiceColorSize.class);
				// Color and Size are still null if the options request has not finished yet.
				i.putExtra("Color", Color);
				i.putExtra("Size", Size);
				startActivity(i);
			}
		});

		// 修改收货地址
		ll_OrderAdress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(DanPin_Detail_Buy.this,
						ChoiceAddress.class);
				// Passes the address currently shown, so the chooser can mark it.
				i.putExtra("address", address);
				startActivity(i);
			}
		});

		// 提交订单
		btn_OrderSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation goes by the label texts that onResume rewrites, not by the fields
				// themselves.
				String c_s = (String) tv_OrderColorAndSize.getText();
				String add = (String) tv_OrderAdress.getText();

				// The color/size check is skipped once GetColorSizeInfo found no options and set
				// visibility to false, so such products can be ordered with only an address.
				if (visibility && c_s.contains("请选择")) {
					Toast.makeText(DanPin_Detail_Buy.this, "请选择颜色/尺寸",
							Toast.LENGTH_SHORT).show();
				} else if (add.contains("未填")) {
					Toast.makeText(DanPin_Detail_Buy.this, "请选择收货地址",
							Toast.LENGTH_SHORT).show();
				} else {
					// The request carries the user, product, contact and address, with attr built
					// as 颜色:<color>;尺寸:<size>; encodeParam turns each value into UTF-8 percent
					// form.
					new AsyncTask<String, Void, String>() {

						@Override
						protected String doInBackground(String... params) {
							// Only the first response line is parsed; any URL, I/O or JSON failure
							// leaves result null.
							String result = null;
							try {
								String Path = params[0];
								URL url = new URL(Path);
								// 获得连接
								URLConnection conn = url.openConnection();
								InputStream is = conn.getInputStream();
								InputStreamReader isr = new InputStreamReader(
										is, "utf-8");
								BufferedReader br = new BufferedReader(isr);

								// 读取服务器端返回的内容
								result = new JSONObject(br.readLine()).getString("result");

								br.close();
								isr.close();
								is.close();
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return result;
						}

						@Override
						protected void onPostExecute(String result) {
							// 用户已离开此页面时不再弹出提示
							if (isFinishing()) {
								return;
							}
							// Only the result string 0 counts as success; a null result from a
							// failed request also ends here with the failure toast.
							if (!"0".equals(result)) {
								Toast.makeText(DanPin_Detail_Buy.this, "订单提交失败",
										Toast.LENGTH_SHORT).show();
								return;
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(
									DanPin_Detail_Buy.this);
							builder.setTitle("提示").setMessage(
									"您的订单已提交，稍后我们工作人员进行审核后会通知您进行支付，请保持电话畅通");
							// Either button dismisses the dialog and finishes this screen; this
							// one first opens MyOrder.
							builder.setNegativeButton("查看订单列表",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
											startActivity(new Intent(
													DanPin_Detail_Buy.this,
													MyOrder.class));
											finish();
										}
									});
							builder.setPositiveButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
											finish();
										}
									});
							builder.create().show();
						}
					}.execute(INTERNAL_Url + "Order?user_id=" + userid
							+ "&product_id=" + Id + "&attr=颜色:" + encodeParam(color) + ";尺寸:"
							+ encodeParam(size) + "&mobile=" + encodeParam(mobile) + "&address="
							+ encodeParam(address) + "&consignee=" + encodeParam(consignee));
				}
			}

		});

	}

	// 对请求参数进行URL编码
	private static String encodeParam(String value) {
		// A null value is sent as the four letters null, the same text that plain string
		// concatenation would give.
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Must run right after setContentView, because it needs the views; it also sets Id and userid,
	 * which the requests started later in onCreate and GetColorSizeInfo use.
	 */
	private void init() {

		// Expects the extras Img, Unit, Price, Id and Name; a missing extra leaves its field null.
		Bundle bundle = getIntent().getExtras();
		img = bundle.getString("Img");
		unit = bundle.getString("Unit");
		price = bundle.getString("Price");
		Id = bundle.getString("Id");
		Name = bundle.getString("Name");

		// 获取用户Id
		GetUserId UserId = new GetUserId();
		userid = UserId.GetUserId(DanPin_Detail_Buy.this);

		iv_OrderLine = (ImageView) findViewById(R.id.iv_OrderLine);
		iv_OrderColorAndSize = (ImageView) findViewById(R.id.iv_OrderColorAndSize);
		iv_OrderAdress = (ImageView) findViewById(R.id.iv_OrderAdress);
		img_Order = (ImageView) findViewById(R.id.img_Order);
		tv_OrderColorAndSize = (TextView) findViewById(R.id.tv_OrderColorAndSize);
		tv_OrderAdress = (TextView) findViewById(R.id.tv_OrderAdress);
		tv_OrderPrice = (TextView) findViewById(R.id.tv_OrderPrice);
		tv_OrderProductName = (TextView) findViewById(R.id.tv_OrderProductName);
		ll_OrderColorAndSize = (LinearLayout) findViewById(R.id.ll_OrderColorAndSize);
		ll_OrderAdress = (LinearLayout) findViewById(R.id.ll_OrderAdress);
		ll_OrderPrice = (LinearLayout) findViewById(R.id.ll_OrderPrice);
		et_OrderRemarks = (EditText) findViewById(R.id.et_OrderRemarks);
		btn_OrderSubmit = (Button) findViewById(R.id.btn_OrderSubmit);

		// 把类实例化
		SQLite_Color info1 = new SQLite_Color(DanPin_Detail_Buy.this);
		// 获取实例化的数据库对象
		SQLiteDatabase db1 = info1.getWritableDatabase();
		// 清空已选中的颜色
		db1.execSQL("DELETE FROM colorischecked");

		// 把类实例化
		SQLite_Size info2 = new SQLite_Size(DanPin_Detail_Buy.this);
		// 获取实例化的数据库对象
		SQLiteDatabase db2 = info2.getWritableDatabase();
		// 清空已选中的尺寸
		db2.execSQL("DELETE FROM sizeischecked");

		// 把类实例化
		SQLite_Address info3 = new SQLite_Address(DanPin_Detail_Buy.this);
		// 获取实例化的数据库对象
		SQLiteDatabase db3 = info3.getWritableDatabase();
		// 清空已选中的收货地址
		db3.execSQL("DELETE FROM address");

		// The three selection tables were emptied above, so the first onResume finds no rows and
		// the labels keep their initial text until the user chooses again.
		db1.close();
		db2.close();
		db3.close();

		// Started last because the request URL needs the Id read above.
		GetColorSizeInfo();
	}

	// 获取该商品所具有的颜色和尺寸----------------------------
	private void GetColorSizeInfo() {
		// Fresh lists on each call; they are filled on the background thread and read in
		// onPostExecute.
		list_color = new ArrayList<HashMap<String, Object>>();
		list_size = new ArrayList<HashMap<String, Object>>();

		new AsyncTask<String, Void, Void>() {

			@Override
			protected Void doInBackground(String... params) {

				try {
					String Path = params[0];
					URL url = new URL(Path);
					// 获得连接
					URLConnection conn = url.openConnection();
					InputStream is = conn.getInputStream();
					InputStreamReader isr = new InputStreamReader(is, "utf-8");
					BufferedReader br = new BufferedReader(isr);

					// 读取服务器端返回的内容
					String Line;
					// Each response line is parsed as its own JSON object holding a ColorSize
					// array; a line that fails to parse is skipped by the inner catch.
					while ((Line = br.readLine()) != null) {
						// 解析jsonObject
						try {
							JSONObject tasksJson = new JSONObject(Line);

							JSONArray tasksJsonArray = tasksJson
									.getJSONArray("ColorSize");
							for (int i = 0; i < tasksJsonArray.length(); i++) {

								map_color = new HashMap<String, Object>();
								map_size = new HashMap<String, Object>();
								JSONObject taskObject = (JSONObject) tasksJsonArray
										.opt(i);

								int attr_type = taskObject.getInt("attr_type");
								String attr_value = taskObject
										.getString("attr_value");

								// “属性类别”，1代表颜色，其他代表尺寸
								if (attr_type == 1) {
									// attr_type 1 goes to colors and any other type to sizes; for
									// example, entries (1, red), (2, M), (2, L) give one color and
									// two sizes.
									map_color.put("color", attr_value);
									list_color.add(map_color);
								} else {
									map_size.put("size", attr_value);
									list_size.add(map_size);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					br.close();
					isr.close();
					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread, so the arrays and the visibility flag are set on the
				// thread where the click handlers read them.
				Color = new String[list_color.size()];
				Size = new String[list_size.size()];

				for (int i = 0; i < list_color.size(); i++) {
					Color[i] = (String) (list_color.get(i).get("color"));
				}

				for (int i = 0; i < list_size.size(); i++) {
					Size[i] = (String) (list_size.get(i).get("size"));
				}

				// With neither colors nor sizes, the row and its divider line are hidden and the
				// submit check for them is turned off.
				if (Color.length < 1 && Size.length < 1) {
					ll_OrderColorAndSize.setVisibility(View.GONE);
					iv_OrderLine.setVisibility(View.GONE);
					visibility = false;
				}

			}
		}.execute(INTERNAL_Url + "ProductMoreInfo?product_id=" + Id);
	}
}
