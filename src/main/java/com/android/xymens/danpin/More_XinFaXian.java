package com.android.xymens.danpin;

public class More_XinFaXian extends More_CaiNiXiHuan {

	@Override
	protected String url() {
		return API + "NewDiscovery?user_id=" + userid;
	}

	@Override
	protected String title() {
		return "新发现";
	}
}
