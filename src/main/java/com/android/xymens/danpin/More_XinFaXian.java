/*
 * Reuses the paged product grid with the new-discovery endpoint and its own heading.
 */
package com.android.xymens.danpin;

public class More_XinFaXian extends More_CaiNiXiHuan {

	@Override
	protected String url() {
		return DanPin_Detail.Url + "NewDiscovery?user_id=" + userid;
	}

	@Override
	protected String title() {
		return "新发现";
	}
}
