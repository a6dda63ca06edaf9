/*
 * Tabbed product-detail screen: it shows the TV extra as header text and hosts two tab activities,
 * XiangQing (given the product Id) and TuiHuan, switched by two custom layouts instead of the
 * blank tab indicators.
 */
package com.android.xymens.danpin;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.xymens.R;

/**
 * 单品信息*查看商品详情页
 * */

public class DanPin_Detail_MoreInformation extends TabActivity {

	private TabHost tabhost;
	private TextView tv;
	private LinearLayout ll_xiangqing, ll_tuihuan;

	private String Id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.danpin_detail_moreinformation);

		Bundle bundle = getIntent().getExtras();
		String TV = bundle.getString("TV");
		Id = bundle.getString("Id");

		tv = (TextView) findViewById(R.id.textview_more);
		tv.setText(TV);

		tabhost = (TabHost) findViewById(android.R.id.tabhost);
		tabhost.setup();

		// 添加商品详情
		Intent i = new Intent(this, XiangQing.class);
		i.putExtra("Id", Id);
		// Tab indices follow the order of addTab, so this tab is 0 and the next one is 1.
		tabhost.addTab(tabhost.newTabSpec("tab1").setIndicator(" ")
				.setContent(i));
		// 添加退换货
		tabhost.addTab(tabhost.newTabSpec("tab2").setIndicator(" ")
				.setContent(new Intent(this, TuiHuan.class)));

		// 商品详情
		ll_xiangqing = (LinearLayout) findViewById(R.id.ll_xiangqing);
		// ll_tuihuan is assigned only below, but this listener reads it at click time, after
		// onCreate has set it.
		ll_xiangqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tabhost.setCurrentTab(0);
				// The chosen tab gets tab_qian and the other gets tab_shen, so only one looks
				// selected.
				ll_xiangqing.setBackgroundResource(R.drawable.tab_qian);
				ll_tuihuan.setBackgroundResource(R.drawable.tab_shen);
			}
		});

		// 退换货
		ll_tuihuan = (LinearLayout) findViewById(R.id.ll_tuihuan);
		ll_tuihuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tabhost.setCurrentTab(1);
				ll_xiangqing.setBackgroundResource(R.drawable.tab_shen);
				ll_tuihuan.setBackgroundResource(R.drawable.tab_qian);
			}
		});

	}
}
