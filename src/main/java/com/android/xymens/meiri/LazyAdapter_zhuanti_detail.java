/*
 * Binds string maps to rows of the zhuanti_detail_gallery layout. The name comes from the key
 * ZhuanTi_Detail.KEY_mingzi and the image URL from ZhuanTi_Detail.KEY_IMG, so the maps must be
 * filled using those constants. Rows and their ViewHolder are recycled through the row's tag.
 */
package com.android.xymens.meiri;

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

public class LazyAdapter_zhuanti_detail extends BaseAdapter {

	private Activity activity;
	/**
	 * Values are Strings, so binding needs no casts, unlike the Object maps of the other adapters.
	 */
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;

	/**
	 * Holder of the row being bound, reassigned on every getView call.
	 */
	ViewHolder holder = null;

	public LazyAdapter_zhuanti_detail(Activity a,
			ArrayList<HashMap<String, String>> d) {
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
		// Inflation and view lookup happen only when no recycled row is offered.
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.zhuanti_detail_gallery, null);

			holder.img = (ImageView) vi.findViewById(R.id.iv_img);
			holder.name = (TextView) vi.findViewById(R.id.tv_name);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		HashMap<String, String> item = data.get(position);

		// A map without the key gives null here.
		holder.name.setText(item.get(ZhuanTi_Detail.KEY_mingzi));
		new ImgLoader().ImgLoader(item.get(ZhuanTi_Detail.KEY_IMG),
				holder.img);

		return vi;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
	}
}
