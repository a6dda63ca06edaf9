/*
 * Shows a payment page inside the activity: four order values from the launching intent's extras
 * are URL-encoded into a form body and POSTed to the payment page, and the page's own links then
 * load in the same WebView.
 */
package com.android.xymens.geren;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.xymens.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/*
 * 支付宝网页支付：把订单信息POST到WAP支付页面
 */
public class AliPay_Web extends Activity {
	private static final String PAY_PAGE = "http://pay.example/WS_WAP_PAYWAP/wap_pay.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_web);
		WebView alipay_web = (WebView) findViewById(R.id.alipay_web);
		alipay_web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps the pages the posted form leads to inside this WebView
		// instead of handing them to another app.
		alipay_web.setWebViewClient(new WebViewClient());

		Bundle bundle = getIntent().getExtras();
		try {
			// Each value is encoded as UTF-8 so that characters like & or = in a subject or body
			// stay inside their own field instead of splitting the form into extra ones.
			String form = "WIDout_trade_no=" + URLEncoder.encode(bundle.getString("out_trade_no"), "utf-8")
					+ "&WIDsubject=" + URLEncoder.encode(bundle.getString("subject"), "utf-8")
					+ "&WIDbody=" + URLEncoder.encode(bundle.getString("body"), "utf-8")
					+ "&WIDtotal_fee=" + URLEncoder.encode(bundle.getString("total_fee"), "utf-8");
			alipay_web.postUrl(PAY_PAGE, form.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
