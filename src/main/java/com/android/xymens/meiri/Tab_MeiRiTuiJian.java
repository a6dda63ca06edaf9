/*
 * Hosts two tabs, one running MeiRiTuiJian_ZhuanTi and one running MeiRiTuiJian_DaPei. Two custom
 * LinearLayout buttons switch between the tabs and swap their own backgrounds. onCreate also
 * starts a plain thread that reads the MatchSidebar API and stores each entry as a map in List.
 */
package com.android.xymens.meiri;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;

import com.android.xymens.R;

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

public class Tab_MeiRiTuiJian extends TabActivity {
	private TabHost tabhost;
	Intent zhuantiIntent;
	Intent daPeiIntent;
	private LinearLayout ll_zhuanti;
	private LinearLayout ll_dapei;
	ListView list;
	/**
	 * Filled from the worker thread in Json(). Each entry holds Sidebar_name, en_name, _id and
	 * type.
	 */
	private ArrayList<HashMap<String, Object>> List = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, Object> map = new HashMap<String, Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_meirituijian);
		// 网络不能在主线程读取
		new Thread() {
			public void run() {
				Json();
			}
		}.start();
		tabhost = (TabHost) findViewById(android.R.id.tabhost);
		tabhost.setup();

		zhuantiIntent = new Intent(this, MeiRiTuiJian_ZhuanTi.class);
		daPeiIntent = new Intent(this, MeiRiTuiJian_DaPei.class);

		// ! 添加Tab项
		tabhost.addTab(tabhost.newTabSpec("tab1").setIndicator(" ")
				.setContent(zhuantiIntent));
		// Tab order matters: index 0 is the ZhuanTi list and index 1 is DaPei, which the click
		// listeners rely on in setCurrentTab.
		tabhost.addTab(tabhost.newTabSpec("tab2").setIndicator(" ")
				.setContent(daPeiIntent));

		ll_zhuanti = (LinearLayout) findViewById(R.id.ll_zhuanti);
		// This listener uses ll_dapei, which is assigned just below. Clicks arrive only after
		// onCreate returns, so the field is set by then.
		ll_zhuanti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tabhost.setCurrentTab(0);
				// tab_qian marks the selected button and tab_shen the other. Each listener sets
				// both backgrounds, so exactly one button is highlighted.
				ll_zhuanti.setBackgroundResource(R.drawable.tab_qian);
				ll_dapei.setBackgroundResource(R.drawable.tab_shen);
			}
		});

		ll_dapei = (LinearLayout) findViewById(R.id.ll_dapei);
		ll_dapei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tabhost.setCurrentTab(1);
				ll_zhuanti.setBackgroundResource(R.drawable.tab_shen);
				ll_dapei.setBackgroundResource(R.drawable.tab_qian);
			}
		});
	}

	/**
	 * Parses each response line as a JSON object with a MatchSidebar array; a bad line is logged
	 * and skipped. URL and network errors are only logged, and List keeps whatever was parsed
	 * before them.
	 */
	private void Json() {

		try {
			URL url = new URL(
					"http://203.0.113.10/fashion/index.php/api/MatchSidebar");
			URLConnection connection = url.openConnection();
			InputStream is = connection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			String Line;
			while ((Line = br.readLine()) != null) {
				try {
					JSONObject jsonObj = new JSONObject(Line);
					JSONArray jsonObjs = jsonObj.getJSONArray("MatchSidebar");

					for (int i = 0; i < jsonObjs.length(); i++) {
						JSONObject obj = (JSONObject) jsonObjs.opt(i);
						String Sidebar_name = obj.getString("Sidebar_name");
						String en_name = obj.getString("en_name");
						int _id = obj.getInt("_id");
						int type = obj.getInt("type");

						// A fresh map per entry, so each element of List is a distinct map.
						map = new HashMap<String, Object>();
						map.put("Sidebar_name", Sidebar_name);
						map.put("en_name", en_name);
						map.put("_id", _id);
						map.put("type", type);
						List.add(map);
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

	}
}
