/*
 * Reuses the EditAddress screen for a new address, skipping prefilled data and sending an add
 * request instead.
 */
package com.android.xymens.danpin;

/**
 * 新建收货地址（与编辑收货地址同一页面，只是请求不同）
 * */
public class NewBuildAddress extends EditAddress {

	// 新建时没有要显示的地址，标题和空白输入框用布局里的
	@Override
	protected void initData() {
	}

	/**
	 * userid is the field inherited from EditAddress. The values are concatenated into the query
	 * as given.
	 */
	@Override
	protected String getUrl(String number, String address, String name) {
		return DanPin_Detail.Url + "AddressAdd?user_id=" + userid + "&mobile="
				+ number + "&address=" + address + "&consignee=" + name;
	}
}
