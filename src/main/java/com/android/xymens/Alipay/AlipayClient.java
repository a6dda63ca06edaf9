/*
 * Runs a payment request on a background thread and reports the outcome with a toast. Only a
 * result equal to PayClient.PAID counts as success, and only then is the ChoicePay screen
 * finished.
 */
package com.android.xymens.Alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.xymens.geren.ChoicePay;

import paysdk.PayClient;

/*
 * 支付宝客户端支付：支付结果只以支付SDK的返回为准
 */
public class AlipayClient {

	/**
	 * pay blocks until the payment client answers, so it runs in doInBackground while
	 * onPostExecute handles the toasts and finish on the UI thread.
	 */
	public void Alipay_Client(int position, final String PayStr, final Activity activity) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return new PayClient(activity).pay(PayStr);
			}

			@Override
			protected void onPostExecute(String result) {
				if (PayClient.PAID.equals(result)) {
					Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
					ChoicePay.instance.finish();
				} else {
					Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
