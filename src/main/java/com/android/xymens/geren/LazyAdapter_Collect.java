/*
 * Binds a list of maps to rows of the collect_gallery layout, showing each map's "Itemname" string
 * and loading the image URL under "ItemImage" through ImgLoader. Rows are recycled, and a
 * ViewHolder stored as the row's tag means findViewById runs only when a row is first inflated.
 */
package com.android.xymens.geren;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.xymens.R;
import com.android.xymens.utils.ImgLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter_Collect extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater inflater = null;

	/**
	 * Holder of the row currently being bound; getView reassigns it on every call, so it only has
	 * meaning during that call.
	 */
	ViewHolder holder = null;

	public LazyAdapter_Collect(Activity a, ArrayList<HashMap<String, Object>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// Ids simply follow positions, so an item's id shifts when items are inserted or removed
		// before it.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A null convertView means no row is available for reuse, so one is inflated and its views
		// are looked up once; a reused row brings its holder back through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.collect_gallery, null);
			holder.img = (ImageView) vi.findViewById(R.id.iv_collect);
			holder.name = (TextView) vi.findViewById(R.id.tv_collect);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		HashMap<String, Object> item = data.get(position);
		holder.name.setText((String) item.get("Itemname"));
		// Each bind starts a fresh image load into the holder's ImageView, which on a reused row
		// replaces the image of the item shown there before.
		ImgLoader imgld = new ImgLoader();
		imgld.ImgLoader((String) item.get("ItemImage"), holder.img);
		return vi;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
	}
}
