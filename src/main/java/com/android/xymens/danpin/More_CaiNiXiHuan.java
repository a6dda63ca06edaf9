/*
 * Loads a product grid page by page with psize=10. Pull-down resets num to 1 and replaces the
 * grid, pull-up requests num+1 and appends, and a page whose request returned no lines rolls num
 * back so the next pull-up retries it. url and title are overridable hooks read in init and for
 * every request, so subclasses change the endpoint and heading without touching the paging.
 */
package com.android.xymens.danpin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.xymens.R;
import com.android.xymens.utils.GetUserId;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品网格：下拉刷新第一页，上拉加载下一页，点击进入 DanPin_Detail。
 * 带 kind、id（及 name 作标题）启动时显示 FilterItems 的结果。
 * More_JinRiTeJia、More_XinFaXian 只换接口和标题。
 */
public class More_CaiNiXiHuan extends Activity {
	private PullToRefreshGridView gridview;
	private LazyAdapter adapter;
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * The 1-based number of the last page requested. It is shared by the refresh handlers and
	 * GetDataTask.
	 */
	private int num = 1;
	protected String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview);
		init();
		adapter = new LazyAdapter(this, list);
		gridview.setAdapter(adapter);
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				num = 1;
				new GetDataTask().execute(url() + "&pnum=" + num + "&psize=10");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// num is advanced before the request. onPostExecute undoes this if the page fails,
				// e.g. num 3 failing goes back to 2, so the next pull-up asks for page 3 again.
				num++;
				new GetDataTask().execute(url() + "&pnum=" + num + "&psize=10");
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(More_CaiNiXiHuan.this, DanPin_Detail.class);
				i.putExtra("Id", list.get(position).get("Strid"));
				i.putExtra("Name", list.get(position).get("name"));
				i.putExtra("Img", list.get(position).get("img"));
				startActivity(i);
			}
		});
		// The initial load uses num = 1, so its result clears the list.
		new GetDataTask().execute(url() + "&pnum=" + num + "&psize=10");
	}

	private void init() {
		GetUserId UserId = new GetUserId();
		userid = UserId.GetUserId(this);
		gridview = (PullToRefreshGridView) findViewById(R.id._gridview);
		TextView tv = (TextView) findViewById(R.id.dpd_head_title);
		tv.setText(title());
		findViewById(R.id.ll_share).setVisibility(View.GONE);
	}

	/** 不含 pnum、psize 的接口地址 */
	protected String url() {
		// In filter mode, user_id is not part of the query.
		if (getIntent().hasExtra("kind")) {
			return DanPin_Detail.Url + "FilterItems?kind=" + getIntent().getStringExtra("kind") + "&id=" + getIntent().getStringExtra("id");
		}
		return DanPin_Detail.Url + "DailyRecommand?user_id=" + userid;
	}

	protected String title() {
		if (getIntent().hasExtra("kind")) {
			return getIntent().getStringExtra("name");
		}
		return "猜你喜欢";
	}

	private class GetDataTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		/**
		 * Captured when the task is created on the UI thread. The page-1 check then uses the page
		 * this task asked for, even if num changes before it finishes.
		 */
		private int page = num;
		private boolean failed;

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
			ArrayList<JSONObject> answer = DanPin_Detail.GetJson(params[0]);
			// 没有应答行即没连上服务器
			failed = answer.isEmpty();
			for (JSONObject json : answer) {
				try {
					JSONArray jsonObjs = json.getJSONArray("BuyItems");
					for (int i = 0; i < jsonObjs.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
						String img = jsonObj.getString("imgAddr");
						// Only image addresses containing this host string get the suffix. Others
						// are used unchanged.
						if (img.contains("image.shop.example")) {
							img += "@200h_200w";
						}
						map.put("img", img);
						map.put("name", jsonObj.getString("name"));
						map.put("unit", jsonObj.getString("unit"));
						map.put("price", jsonObj.getString("price"));
						map.put("strike_price", jsonObj.getString("strike_price"));
						map.put("Strid", jsonObj.getString("id"));
						rows.add(map);
					}
				} catch (JSONException e) {
					// A missing field aborts the rest of that line's array, but rows already added
					// are kept.
					System.out.println("Jsons parse error !");
					e.printStackTrace();
				}
			}
			return rows;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> rows) {
			// 第一页替换原有内容，其余页接在后面
			if (page == 1) {
				list.clear();
			}
			list.addAll(rows);
			// 这页没取到，下次上拉再取
			if (failed) {
				// Rows from a failed page are empty, so only num needs restoring.
				num--;
			}
			// Rows built here carry no favor key, so initData sets every flag to false. It must
			// run before notify so the flags cover the new positions.
			adapter.initData();
			adapter.notifyDataSetChanged();
			// Ends the pull indicator for both pull directions, including after a failed page.
			gridview.onRefreshComplete();
		}
	}
}
