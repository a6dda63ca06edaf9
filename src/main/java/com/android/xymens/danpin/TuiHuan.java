/*
 * Shows the static return-and-exchange notes from its layout.
 */
package com.android.xymens.danpin;

import android.app.Activity;
import android.os.Bundle;

import com.android.xymens.R;

/**
 * 单品信息*退换货说明
 * */
public class TuiHuan extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuihuan);
	}
}
