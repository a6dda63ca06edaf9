/*
 * Shows one product: the image and name passed in the intent are shown at once, and unit, price,
 * brand, type and category are fetched in the background. The buy and more-info rows forward the
 * product's fields to the next screens. The static Url, GetJson and ProductInfo are shared by
 * other screens in this package, and each of these helpers does blocking network reads.
 */
package com.android.xymens.danpin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xymens.R;
import com.android.xymens.utils.GetUserId;
import com.android.xymens.utils.ImgLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单品信息
 * 显示商品图片、名称、价格、品牌、类型、类别
 * */
public class DanPin_Detail extends Activity {

	/**
	 * Base address that every request in this package appends an endpoint name and query to.
	 */
	static final String Url = "http://203.0.113.10/fashion/index.php/api/";

	// 商品Id、名称、图片
	private String Id, Name, Img;
	// 单位、价格
	private String unit, price;

	private ImageView iv_img;
	private TextView tv_name, tv_unit, tv_price, tv_brand, tv_type,
			tv_category;
	private LinearLayout ll_buy, ll_more;

	// 用户Id
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.danpin_detail);
		init();

		new ImgLoader().ImgLoader(Img, iv_img);
		tv_name.setText(Name);

		// 获取商品的单位、价格、品牌、类型、类别
		new AsyncTask<Void, Void, JSONObject>() {

			@Override
			protected JSONObject doInBackground(Void... params) {
				// A blocking network call, so it runs in doInBackground.
				return ProductInfo(Id, userid);
			}

			@Override
			protected void onPostExecute(JSONObject info) {
				// info is null when the request fails or has no ProductInfo array. unit and price
				// then stay null, and the buy screen receives null extras.
				if (info == null) {
					return;
				}
				// optString returns an empty string for a missing key, so an absent field shows as
				// blank.
				unit = info.optString("unit");
				price = info.optString("price");
				tv_unit.setText(unit);
				tv_price.setText(price);
				tv_brand.setText(info.optString("brand"));
				tv_type.setText(info.optString("type"));
				tv_category.setText(info.optString("category"));
			}
		}.execute();

		// 立即购买
		ll_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// unit and price are set only by the task, so a tap before the task finishes
				// passes null for both.
				Intent i = new Intent(DanPin_Detail.this, DanPin_Detail_Buy.class);
				i.putExtra("Img", Img);
				i.putExtra("Unit", unit);
				i.putExtra("Price", price);
				i.putExtra("Id", Id);
				i.putExtra("Name", Name);
				startActivity(i);
			}
		});

		// 查看商品详情
		ll_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(DanPin_Detail.this,
						DanPin_Detail_MoreInformation.class);
				i.putExtra("TV", Name);
				i.putExtra("Id", Id);
				startActivity(i);
			}
		});
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		Id = bundle.getString("Id");
		Name = bundle.getString("Name");
		Img = bundle.getString("Img");

		// 获取用户Id
		GetUserId UserId = new GetUserId();
		userid = UserId.GetUserId(DanPin_Detail.this);

		iv_img = (ImageView) findViewById(R.id.danpin_detail_viewpager);
		tv_name = (TextView) findViewById(R.id.textview);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_brand = (TextView) findViewById(R.id.tv2_danpin_detail_brand);
		tv_type = (TextView) findViewById(R.id.tv2_danpin_detail_type);
		tv_category = (TextView) findViewById(R.id.tv2_danpin_detail_category);
		ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
	}

	// 商品信息（ProductInfo的第一项），取不到时为null
	static JSONObject ProductInfo(String Id, String userid) {
		JSONObject info = null;
		for (JSONObject json : GetJson(Url + "ProductInfo?product_id=" + Id
				+ "&user_id=" + userid)) {
			try {
				info = json.getJSONArray("ProductInfo").getJSONObject(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	// 读取服务器端返回的内容，每行解析为一个jsonObject
	static ArrayList<JSONObject> GetJson(String Path) {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		try {
			URL url = new URL(Path);
			// 获得连接
			URLConnection conn = url.openConnection();
			InputStream is = conn.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);

			String Line;
			while ((Line = br.readLine()) != null) {
				try {
					list.add(new JSONObject(Line));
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
		return list;
	}
}
