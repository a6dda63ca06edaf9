/*
 * List adapter that shows each address map (consignee, mobile, address) in an address row and
 * marks with a heart the row whose address equals the one given to the constructor. Rows are
 * recycled through a ViewHolder stored as the view's tag.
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

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter_Address extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	
	/**
	 * Address to mark as selected; getView compares each row's address with it.
	 */
	String address;

	/**
	 * Shared field reassigned on every getView call to the holder of the row being bound.
	 */
	ViewHolder holder = null;// 提高ListView运行效率

	public LazyAdapter_Address(Activity a,
			ArrayList<HashMap<String, String>> d, String address) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.address = address;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The list position is used as the id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.address, null);

			holder.Consignee = (TextView) vi.findViewById(R.id.tv_listConsignee);// 收货人
			holder.Mobile = (TextView) vi.findViewById(R.id.tv_listMobile);// 手机号码
			holder.Address = (TextView) vi.findViewById(R.id.tv_listAddress);// 收货地址
			holder.listSelected = (ImageView) vi
					.findViewById(R.id.iv_listSelected);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		HashMap<String, String> item = data.get(position);
		
		// 设置默认地址为其选中状态
		if (item.get("address").equals(address)) {
			// Each row needs a non-null address entry because equals is called on it; the else
			// branch clears the icon because a recycled row may still show the heart from its
			// earlier position.
			holder.listSelected.setImageResource(R.drawable.ic_like);
		} else {
			holder.listSelected.setImageDrawable(null);
		}

		// Setting all values in listview
		holder.Consignee.setText(item.get("consignee"));
		holder.Mobile.setText(item.get("mobile"));
		holder.Address.setText(item.get("address"));

		return vi;
	}

	class ViewHolder {
		
		TextView Consignee, Mobile, Address;

		ImageView listSelected;
	}

}
