/*
 * Reuses the paged product grid with the daily-discount endpoint and its own heading.
 */
package com.android.xymens.danpin;

public class More_JinRiTeJia extends More_CaiNiXiHuan {

	@Override
	protected String url() {
		return DanPin_Detail.Url + "DailyDiscount?user_id=" + userid;
	}

	@Override
	protected String title() {
		return "今日特价";
	}
}
