/*
 * Groups one list row's image view and three text views, named like the row map keys.
 */
package com.android.xymens.meiri;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder_zhuanti {
	ImageView ivLookImg;
	TextView tvCreTime;
	TextView tvTitle;
	TextView tvDescription;

}
