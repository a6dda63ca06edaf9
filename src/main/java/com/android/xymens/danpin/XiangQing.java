/*
 * Shows a product's colours, sizes and description. Both requests run one after another in a
 * single background task, and the results are shown in onPostExecute. The colour and size strings
 * are built up from every ColorSize entry across all response lines.
 */
package com.android.xymens.danpin;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xymens.R;
import com.android.xymens.utils.GetUserId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单品信息*商品详情：颜色、尺寸和商品描述
 * */
public class XiangQing extends Activity {

	/**
	 * color and size start empty so that the first value is added without a separator.
	 */
	private String Id, color = "", size = "", description;

	private LinearLayout ll_ColorSize;
	private TextView tv_Color, tv_Size, tv_CommodityDescription;

	// 用户Id
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangqing);
		init();

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// 获取该商品所具有的颜色和尺寸
				for (JSONObject json : DanPin_Detail.GetJson(DanPin_Detail.Url
						+ "ProductMoreInfo?product_id=" + Id)) {
					try {
						JSONArray array = json.getJSONArray("ColorSize");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							String attr_value = obj.getString("attr_value");
							// “属性类别”，1代表颜色，其他代表尺寸
							if (obj.getInt("attr_type") == 1) {
								// Values are joined with "、". For example, colour entries A then B
								// give "A、B".
								color += (color.length() < 1 ? "" : "、") + attr_value;
							} else {
								size += (size.length() < 1 ? "" : "、") + attr_value;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// 商品描述
				JSONObject info = DanPin_Detail.ProductInfo(Id, userid);
				if (info != null) {
					description = info.optString("description");
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				tv_Color.setText(color);
				tv_Size.setText(size);
				// The whole colour/size block is hidden only when both strings are empty, for
				// example when the request failed.
				if (color.length() < 1 && size.length() < 1) {
					ll_ColorSize.setVisibility(View.GONE);
				}
				tv_CommodityDescription.setText(description);
			}
		}.execute();
	}

	private void init() {
		Id = getIntent().getExtras().getString("Id");

		// 获取用户Id
		GetUserId UserId = new GetUserId();
		userid = UserId.GetUserId(XiangQing.this);

		ll_ColorSize = (LinearLayout) findViewById(R.id.ll_ColorSize);
		tv_Color = (TextView) findViewById(R.id.tv_Color);
		tv_Size = (TextView) findViewById(R.id.tv_Size);
		tv_CommodityDescription = (TextView) findViewById(R.id.tv_CommodityDescription);
	}
}
