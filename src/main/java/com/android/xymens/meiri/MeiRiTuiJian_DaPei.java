/*
 * Variant of MeiRiTuiJian_ZhuanTi whose constructor sets call to "ViewMatches" and detail to
 * false, and whose adapter shows each row in the meirituijian_dapei layout with only an image and
 * a description.
 */
package com.android.xymens.meiri;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.xymens.R;
import com.android.xymens.utils.ImgLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MeiRiTuiJian_DaPei extends MeiRiTuiJian_ZhuanTi {

	public MeiRiTuiJian_DaPei() {
		call = "ViewMatches";
		detail = false;
	}

	@Override
	LazyAdapter_ZhuanTi newAdapter(ArrayList<HashMap<String, Object>> list) {
		// The anonymous subclass reuses the parent adapter's data, inflater and holder fields and
		// replaces only how a row is built.
		return new LazyAdapter_ZhuanTi(this, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View vi = convertView;
				if (convertView == null) {
					// Only the image and description holder fields are set, and only those two are
					// bound below.
					holder = new ViewHolder_zhuanti();
					vi = inflater.inflate(R.layout.meirituijian_dapei, null);

					holder.ivLookImg = (ImageView) vi
							.findViewById(R.id.ivLookImg_dapei);
					holder.tvDescription = (TextView) vi
							.findViewById(R.id.tvDescription_dapei);

					vi.setTag(holder);
				} else {
					holder = (ViewHolder_zhuanti) vi.getTag();
				}

				HashMap<String, Object> item = data.get(position);

				holder.tvDescription.setText((String) item.get("tvDescription"));
				new ImgLoader().ImgLoader((String) item.get("ivLookImg"),
						holder.ivLookImg);

				return vi;
			}
		};
	}
}
