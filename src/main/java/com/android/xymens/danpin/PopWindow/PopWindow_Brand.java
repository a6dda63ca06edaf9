/*
 * Downloads one filter list (id and name per entry) for the kind chosen by kind() and shows it in
 * a list. The full download is kept in all, and filter() copies the matching rows into list, which
 * the adapter displays. The text field re-runs the filter on every change. Subclasses only
 * override kind(), which also hides the text field for any kind other than brand. A tapped entry
 * opens More_CaiNiXiHuan with kind, id and name, which switches it into filter mode.
 */
package com.android.xymens.danpin.PopWindow;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.xymens.R;
import com.android.xymens.danpin.More_CaiNiXiHuan;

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

/**
 * 筛选列表（FilterList）：品牌带输入框按输入缩小列表；类型、分类是子类，只换 kind 并隐藏输入框。
 * 点击一项打开 More_CaiNiXiHuan 显示该项的 FilterItems。
 */
public class PopWindow_Brand extends Activity {
	private EditText filter_edit;
	private ListView listview;
	private SimpleAdapter adapter;
	/**
	 * all is the unfiltered download. list is the subset the adapter shows, and filter() rebuilds
	 * it from all each time.
	 */
	private ArrayList<HashMap<String, String>> all = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popwindow_danpin_brand);
		init();
		// Each row shows its name value in the view R.id.title.
		adapter = new SimpleAdapter(this, list, R.layout.popwindow_danpin_branditem,
				new String[] { "name" }, new int[] { R.id.title });
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(PopWindow_Brand.this, More_CaiNiXiHuan.class);
				i.putExtra("kind", kind());
				i.putExtra("id", list.get(position).get("id"));
				i.putExtra("name", list.get(position).get("name"));
				startActivity(i);
			}
		});
		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke, scanning all rows each time.
				filter();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		new AsyncTask<String, Void, ArrayList<HashMap<String, String>>>() {
			@Override
			protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				try {
					URL url = new URL(params[0]);
					URLConnection connection = url.openConnection();
					InputStream is = connection.getInputStream();
					InputStreamReader isr = new InputStreamReader(is, "utf-8");
					BufferedReader br = new BufferedReader(isr);
					String Line;
					while ((Line = br.readLine()) != null) {
						try {
							// Each response line is parsed separately, and its Filter array rows
							// are added. A line that fails to parse is skipped, and a missing
							// field keeps the rows already added from that line.
							JSONArray jsonObjs = new JSONObject(Line).getJSONArray("Filter");
							for (int i = 0; i < jsonObjs.length(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
								map.put("id", jsonObj.getString("id"));
								map.put("name", jsonObj.getString("name"));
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
					e.printStackTrace();
				}
				return rows;
			}

			@Override
			protected void onPostExecute(ArrayList<HashMap<String, String>> rows) {
				// The current text is applied right away, so text typed before the download
				// finished still filters the first display.
				all.addAll(rows);
				filter();
			}
		}.execute("http://203.0.113.10/fashion/index.php/api/FilterList?kind=" + kind());
	}

	private void init() {
		filter_edit = (EditText) findViewById(R.id.filter_edit);
		listview = (ListView) findViewById(R.id.country_lvcountry);
		// kind() is overridden in subclasses and is called here during onCreate. For type and
		// category the field is hidden, its text stays empty, and every row passes the filter.
		if (!kind().equals("brand")) {
			filter_edit.setVisibility(View.GONE);
		}
	}

	protected String kind() {
		return "brand";
	}

	/** 只留名称含有输入文字的项 */
	private void filter() {
		String text = filter_edit.getText().toString().toLowerCase();
		list.clear();
		for (HashMap<String, String> row : all) {
			if (row.get("name").toLowerCase().contains(text)) {
				list.add(row);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
