/*
 * Binds product rows to a cell showing name, unit, current price, image and a struck-through
 * original price. Cells are recycled through a ViewHolder kept in the view's tag. The list passed
 * in is read directly, so changes to it show after notifyDataSetChanged.
 */
package com.android.xymens.danpin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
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

public class LazyAdapter_DanPin extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;

	/**
	 * Reassigned on every getView call, so it refers only to the cell being bound.
	 */
	ViewHolder holder = null;

	public LazyAdapter_DanPin(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Views are inflated only when nothing is recycled, and the looked-up child views are
		// cached in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.cainixihuan, null);
			holder.img = (ImageView) vi.findViewById(R.id.iv_cainixihuan2);
			holder.name = (TextView) vi.findViewById(R.id.tv_cainixihuan2);
			holder.unit = (TextView) vi.findViewById(R.id.tv_danwei2);
			holder.price = (TextView) vi.findViewById(R.id.tv_jiage2);
			holder.strike_price = (TextView) vi.findViewById(R.id.tv_strike_price);
			// 原价加删除线
			holder.strike_price.setPaintFlags(holder.strike_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		HashMap<String, String> item = data.get(position);
		holder.name.setText(item.get("name"));
		holder.unit.setText(item.get("unit"));
		holder.price.setText(item.get("price"));
		// strike_price must be present in each row map, otherwise the text is set to null.
		holder.strike_price.setText(item.get("strike_price"));
		new ImgLoader().ImgLoader(item.get("img"), holder.img);
		return vi;
	}

	class ViewHolder {
		ImageView img;
		TextView name, unit, price, strike_price;
	}

}
