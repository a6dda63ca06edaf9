/*
 * Lists the user's saved delivery addresses, which are loaded from the server each time the screen
 * resumes. Tapping a row stores that address as the single row of the local address table and
 * closes the screen. A long press opens EditAddress with the row's fields, and the button opens
 * NewBuildAddress. Because the list reloads in onResume, changes made on those screens appear on
 * return.
 */
package com.android.xymens.danpin;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.xymens.R;
import com.android.xymens.utils.GetUserId;
import com.android.xymens.utils.SQLite_Address;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择收货地址
 * */
public class ChoiceAddress extends Activity {

	private ListView lv_address;
	private Button btn_choiceaddress_newaddress;
	private LazyAdapter_Address adapter;
	/**
	 * Shared by the adapter and GetAddress. The task replaces its contents in place, so the
	 * adapter keeps the same list object.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	// 当前选中的收货地址
	private String address;

	// 用户Id
	private String userid;

	/**
	 * onResume also runs right after onCreate, so this is the first load as well as the reload
	 * after returning from EditAddress or NewBuildAddress.
	 */
	@Override
	protected void onResume() {
		GetAddress();
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choiceaddress);
		init();

		// init must run first, because it sets address and the views used here.
		adapter = new LazyAdapter_Address(ChoiceAddress.this, list, address);
		lv_address.setAdapter(adapter);

		// 点击：选中该收货地址
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> map = list.get(position);
				SQLiteDatabase db = new SQLite_Address(ChoiceAddress.this)
						.getWritableDatabase();
				// Clearing before the insert keeps the table to at most one row, so the chosen
				// address replaces any earlier choice.
				db.execSQL("DELETE FROM address");
				ContentValues cv = new ContentValues();
				cv.put("consignee", map.get("consignee"));
				cv.put("mobile", map.get("mobile"));
				cv.put("address", map.get("address"));
				db.insert("address", null, cv);
				db.close();
				finish();
			}
		});

		// 长按：编辑该收货地址
		lv_address.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			// Returning true consumes the long press, so the short-click handler does not also
			// store the address.
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> map = list.get(position);
				Intent i = new Intent(ChoiceAddress.this, EditAddress.class);
				i.putExtra("address_id", map.get("address_id"));
				i.putExtra("consignee", map.get("consignee"));
				i.putExtra("mobile", map.get("mobile"));
				i.putExtra("address", map.get("address"));
				startActivity(i);
				return true;
			}
		});

		// 新建收货地址
		btn_choiceaddress_newaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ChoiceAddress.this,
						NewBuildAddress.class));
			}
		});
	}

	// 获取用户的收货地址
	private void GetAddress() {
		// Each response line is parsed on its own, and its Address array becomes rows. A missing
		// key aborts the rest of that line but keeps rows already added. A failed connection
		// yields an empty list.
		new AsyncTask<String, Void, ArrayList<HashMap<String, String>>>() {

			@Override
			protected ArrayList<HashMap<String, String>> doInBackground(
					String... params) {
				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				for (JSONObject json : DanPin_Detail.GetJson(params[0])) {
					try {
						JSONArray array = json.getJSONArray("Address");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("address_id", obj.getString("address_id"));
							map.put("consignee", obj.getString("consignee"));
							map.put("mobile", obj.getString("mobile"));
							map.put("address", obj.getString("address"));
							rows.add(map);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return rows;
			}

			@Override
			protected void onPostExecute(ArrayList<HashMap<String, String>> rows) {
				// The list is cleared before the add so that repeated onResume calls do not
				// duplicate rows. A failed load therefore empties the list.
				list.clear();
				list.addAll(rows);
				adapter.notifyDataSetChanged();
			}
		}.execute(DanPin_Detail.Url + "AddressView?user_id=" + userid);
	}

	private void init() {
		// address is null when the caller passes no such extra.
		address = getIntent().getStringExtra("address");

		// 获取用户Id
		GetUserId UserId = new GetUserId();
		userid = UserId.GetUserId(ChoiceAddress.this);

		lv_address = (ListView) findViewById(R.id.lv_address);
		btn_choiceaddress_newaddress = (Button) findViewById(R.id.btn_choiceaddress_newaddress);
	}
}
