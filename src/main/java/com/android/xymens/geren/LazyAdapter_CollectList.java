/*
 * Binds a list of favorite folders, with each row showing the folder's name and item count above a
 * horizontal gallery of its items. For each row, getView converts the row's ItemInfo JSON array
 * into maps holding image, id and name. It then gives those maps to a new LazyAdapter_Collect for
 * that row's HorizontalListView.
 */
package com.android.xymens.geren;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xymens.R;
import com.android.xymens.utils.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LazyAdapter_CollectList extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<HashMap<String, Object>> data;
	LinearLayout like;
	private LazyAdapter_Collect adapter;
	private HorizontalListView collect;
	/**
	 * Replaced with a fresh list on every getView call and handed to that row's nested adapter, so
	 * it only ever holds the last row built.
	 */
	private ArrayList<HashMap<String, Object>> List = new ArrayList<HashMap<String, Object>>();
	private LayoutInflater inflater=null;

	public LazyAdapter_CollectList(Activity a, ArrayList<HashMap<String, Object>> d) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	ViewHolder holder = null;

	class ViewHolder {
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final View vi;

		if (convertView == null) {
			holder = new ViewHolder();

			vi = inflater.inflate(R.layout.collect, null);
			holder.name = (TextView) vi.findViewById(R.id.favorite_name);

			vi.setTag(holder);

		} else {
			vi = convertView;
			holder = (ViewHolder) vi.getTag();
		}
		// The label joins name and count, e.g. FolderName "Shoes" with FolderCount 3 shows "Shoes
		// (3)".
		HashMap<String, Object> item = data.get(position);

		// 设置ListView中的每一项对应的内容

		holder.name.setText(item.get("FolderName")+" ("+item.get("FolderCount")+")");
		collect = (HorizontalListView) vi.findViewById(R.id.collect_gallery);
		// The row's map must hold a JSONArray under "ItemInfo"; each element must be a JSONObject
		// and becomes one gallery entry.
		JSONArray ItemInfo = (JSONArray) item.get("ItemInfo");
		
    	List = new ArrayList<HashMap<String, Object>>();
    	for (int j=0;j<ItemInfo.length();j++){
	    	  HashMap<String, Object> map = new HashMap<String, Object>();
              JSONObject jsonObj2 = (JSONObject) ItemInfo.opt(j);
              String ItemImage,Item_id,Itemname;
	          // The map is added only after all three keys are read, so an element missing any of
	          // them is skipped rather than shown half-filled.
	          try {
					ItemImage = jsonObj2.getString("LookImage");
	            	Item_id = jsonObj2.getString("product_id");
	            	Itemname = jsonObj2.getString("name");
	            	map.put("ItemImage",ItemImage);
	            	map.put("Item_id",Item_id);
	            	map.put("Itemname",Itemname);
	            	List.add(map);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	          
		}
    	// A new nested adapter is built on every bind, recycled views included, so the gallery
    	// always matches the current position.
    	adapter = new LazyAdapter_Collect(activity, List);
    	collect.setAdapter(adapter);
    	// Disabled and not focusable so the strip is display-only and does not take focus from the
    	// list row.
    	collect.setEnabled(false);
    	collect.setFocusable(false);
		return vi;
	}
}
