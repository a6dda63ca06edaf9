/*
 * Opens a look from the carousel: its image is shown at once, and its items are fetched once into
 * a product grid. Tapping an item opens DanPin_Detail with its id, name and image. Rows are built
 * with the same keys LazyAdapter and DanPin_Detail read.
 */
package com.android.xymens.danpin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.xymens.R;
import com.android.xymens.utils.GetUserId;
import com.android.xymens.utils.ImgLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮播图点开的搭配：大图和其中单品的网格（ViewLookDetail）。
 */
public class MyViewPager extends Activity {
	private ImageView viewpager_img;
	private GridView gridview;
	private LazyAdapter adapter;
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * getInt returns 0 when the LookId extra is missing, and that 0 is then sent as look_id.
	 */
	private int LookId;
	private String LookImg;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager_detail);
		init();
		new ImgLoader().ImgLoader(LookImg, viewpager_img);
		adapter = new LazyAdapter(this, list);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(MyViewPager.this, DanPin_Detail.class);
				i.putExtra("Id", list.get(position).get("Strid"));
				i.putExtra("Name", list.get(position).get("name"));
				i.putExtra("Img", list.get(position).get("img"));
				startActivity(i);
			}
		});

		// Loads once per onCreate, with no paging or refresh.
		new AsyncTask<String, Void, ArrayList<HashMap<String, String>>>() {
			@Override
			protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				for (JSONObject json : DanPin_Detail.GetJson(params[0])) {
					try {
						JSONArray jsonObjs = json.getJSONArray("LookDetail");
						for (int i = 0; i < jsonObjs.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject obj = (JSONObject) jsonObjs.opt(i);
							map.put("img", obj.getString("imgAddr"));
							map.put("name", obj.getString("name"));
							map.put("Strid", obj.getString("id"));
							// optString gives an empty string when unit or price is absent. A
							// missing imgAddr, name or id instead aborts the rest of that line's
							// array.
							map.put("unit", obj.optString("unit"));
							map.put("price", obj.optString("price"));
							rows.add(map);
						}
					} catch (JSONException e) {
						System.out.println("Jsons parse error !");
						e.printStackTrace();
					}
				}
				return rows;
			}

			@Override
			protected void onPostExecute(ArrayList<HashMap<String, String>> rows) {
				// Appends without clearing, which is enough because this task runs once per
				// screen.
				list.addAll(rows);
				// initData runs before notify so the favourite flags exist for the new positions.
				adapter.initData();
				adapter.notifyDataSetChanged();
			}
		}.execute(DanPin_Detail.Url + "ViewLookDetail?user_id=" + userid + "&look_id=" + LookId);
	}

	private void init() {
		viewpager_img = (ImageView) findViewById(R.id.viewpager_img);
		gridview = (GridView) findViewById(R.id.gridview);
		LookId = getIntent().getExtras().getInt("LookId");
		LookImg = getIntent().getExtras().getString("LookImg");
		GetUserId UserId = new GetUserId();
		userid = UserId.GetUserId(this);
	}
}
