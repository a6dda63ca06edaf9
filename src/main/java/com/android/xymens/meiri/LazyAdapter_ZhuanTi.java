/*
 * Binds maps to rows of the meirituijian_zhuanti layout, filling the creation time, title and
 * description texts and loading the "ivLookImg" URL into the image. Its fields are package-visible
 * so subclasses, such as the anonymous one in MeiRiTuiJian_DaPei, can override getView and reuse
 * data, inflater and holder. Each row keeps its holder in its tag.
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

public class LazyAdapter_ZhuanTi extends BaseAdapter {

	Activity activity;
	ArrayList<HashMap<String, Object>> data;
	LayoutInflater inflater = null;

	/**
	 * Holder of the row being bound, reassigned on every getView call.
	 */
	ViewHolder_zhuanti holder = null;

	public LazyAdapter_ZhuanTi(Activity a, ArrayList<HashMap<String, Object>> d) {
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
		// Rows are inflated and their views looked up only when no recycled row is offered; a
		// reused row brings its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder_zhuanti();
			vi = inflater.inflate(R.layout.meirituijian_zhuanti, null);

			holder.ivLookImg = (ImageView) vi.findViewById(R.id.ivLookImg);
			holder.tvCreTime = (TextView) vi.findViewById(R.id.tvCreTime);
			holder.tvTitle = (TextView) vi.findViewById(R.id.tvTitle);
			holder.tvDescription = (TextView) vi
					.findViewById(R.id.tvDescription);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder_zhuanti) vi.getTag();
		}

		HashMap<String, Object> item = data.get(position);

		// The map keys share the names of the view ids, and each value must be a String or the
		// cast throws.
		holder.tvCreTime.setText((String) item.get("tvCreTime"));
		holder.tvTitle.setText((String) item.get("tvTitle"));
		holder.tvDescription.setText((String) item.get("tvDescription"));
		new ImgLoader().ImgLoader((String) item.get("ivLookImg"),
				holder.ivLookImg);

		return vi;
	}
}
