/*
 * Binds product rows (name, unit, price, img) to a grid cell and shows a heart before the name of
 * each favourite. Favourite flags are cached per position in isFavor by initData. Callers must
 * call initData again after changing the list, before notifyDataSetChanged, so that the flags
 * match the new positions.
 */
package com.android.xymens.danpin;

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

public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	// 每个位置是否已收藏（favor 为 "1"）
	private HashMap<Integer, Boolean> isFavor = new HashMap<Integer, Boolean>();

	/**
	 * One holder field is reassigned on every getView call, so it only holds the cell currently
	 * being bound.
	 */
	ViewHolder holder = null;

	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initData();
	}

	/**
	 * Only the exact string "1" counts as a favourite. For example, favor "1" becomes true, while
	 * "0", "true" or a missing key become false.
	 */
	public void initData() {
		for (int i = 0; i < data.size(); i++) {
			if ("1".equals(data.get(i).get("favor"))) {
				isFavor.put(i, true);
			} else {
				isFavor.put(i, false);
			}
		}
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Inflates only when the list gives no recycled view. The holder is kept in the view's tag
		// so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.viewpager_detail_gridview, null);
			holder.img = (ImageView) vi.findViewById(R.id.gridview_img);
			holder.name = (TextView) vi.findViewById(R.id.gridview_name);
			holder.unit = (TextView) vi.findViewById(R.id.gridview_unit);
			holder.price = (TextView) vi.findViewById(R.id.gridview_price);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		HashMap<String, String> item = data.get(position);
		holder.name.setText(item.get("name"));
		// 已收藏的在名称前显示心形标记
		holder.name.setCompoundDrawablesWithIntrinsicBounds(
				Boolean.TRUE.equals(isFavor.get(position)) ? R.drawable.ic_like : 0, 0, 0, 0);
		holder.unit.setText(item.get("unit"));
		holder.price.setText(item.get("price"));
		// The image is requested on every bind, including binds of recycled cells.
		new ImgLoader().ImgLoader(item.get("img"), holder.img);
		return vi;
	}

	class ViewHolder {
		ImageView img;
		TextView name, unit, price;
	}

}
