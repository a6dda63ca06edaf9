/*
 * Lists the user's favourite folders. Each time the screen resumes, a background task fetches the
 * folders for the stored user id and the value of type(), parses the "FavorFolder" array into
 * maps, and installs a new LazyAdapter_CollectList over them. Subclasses change which folders are
 * listed by overriding type(). Tapping a folder opens ShouCang_DanPin_Item with its name, and
 * onCreate must have read the user id before onResume builds the request.
 */
package com.android.xymens.geren;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.xymens.R;
import com.android.xymens.utils.GetUserId;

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

/*
 * 收藏的单品（收藏夹列表）
 */
public class ShouCang_DanPin extends ListActivity {
	/**
	 * Replaced by each finished fetch; onListItemClick indexes into it, so its positions match the
	 * adapter installed last.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		GetUserId UserId = new GetUserId();
		userid = UserId.GetUserId(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching in onResume rather than onCreate reloads the folders each time the user comes
		// back from a folder screen.
		new AsyncTask<String, Void, ArrayList<HashMap<String, Object>>>() {
			@Override
			protected ArrayList<HashMap<String, Object>> doInBackground(String... params) {
				// On a network or parse failure this list comes back empty or with only the
				// folders parsed before the error, and the screen shows just those.
				ArrayList<HashMap<String, Object>> folders = new ArrayList<HashMap<String, Object>>();
				try {
					URL url = new URL(params[0]);
					URLConnection connection = url.openConnection();
					InputStream is = connection.getInputStream();
					InputStreamReader isr = new InputStreamReader(is, "utf-8");
					BufferedReader br = new BufferedReader(isr);
					String Line;
					while ((Line = br.readLine()) != null) {
						try {
							JSONArray jsonObjs = new JSONObject(Line).getJSONArray("FavorFolder");
							for (int i = 0; i < jsonObjs.length(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
								map.put("FolderName", jsonObj.getString("FolderName"));
								map.put("FolderCount", jsonObj.getInt("FolderCount"));
								// A folder's items are kept as the raw JSONArray rather than being
								// converted to maps here.
								map.put("ItemInfo", jsonObj.getJSONArray("ItemInfo"));
								folders.add(map);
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
				return folders;
			}

			@Override
			protected void onPostExecute(ArrayList<HashMap<String, Object>> result) {
				list = result;
				setListAdapter(new LazyAdapter_CollectList(ShouCang_DanPin.this, list));
			}
		}.execute("http://203.0.113.10/fashion/index.php/api/GetFavorFolder?user_id=" + userid + "&type=" + type());
	}

	// 2 单品，1 搭配
	protected int type() {
		return 2;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(this, ShouCang_DanPin_Item.class);
		// The position is the index into list, which holds the same maps the adapter was built
		// from.
		i.putExtra("FolderName", (String) list.get(position).get("FolderName"));
		startActivity(i);
	}
}
