/*
 * Runs a third-party OAuth sign-in in a WebView. It loads AuthUrl, loads ordinary navigations in
 * place, and catches the redirect that starts with CALLBACK. From that redirect's uid and name
 * query parameters it builds a ThirdLogin request tagged with Type and hands it to
 * Registration.LoginJson, which saves the user and opens the main screen. Subclasses set their own
 * AuthUrl and Type in their constructor, which runs before onCreate reads them.
 */
package com.android.xymens.login;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.xymens.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Sina extends Activity {
	/** 授权后第三方页面跳转回来的回调地址，带 uid 和 name 参数 **/
	public static final String CALLBACK = "http://203.0.113.10/fashion/callback";
	public static final String SINA_URL = "https://api.weibo.com/oauth2/authorize?response_type=code&display=mobile&redirect_uri=http%3A%2F%2F203.0.113.10%2Ffashion%2Fcallback";
	/**
	 * Protected so a subclass constructor can replace them before onCreate uses them.
	 */
	protected String AuthUrl = SINA_URL;
	protected String Type = "sina";
	private WebView sanfangweb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sanfang);

		sanfangweb = (WebView) findViewById(R.id.sanfangweb);
		sanfangweb.getSettings().setJavaScriptEnabled(true);
		sanfangweb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A prefix match, so the callback address followed by any query string counts as
				// the redirect.
				if (url.startsWith(CALLBACK)) {
					Uri uri = Uri.parse(url);
					try {
						Registration.LoginJson(Sina.this,
								"http://203.0.113.10/fashion/index.php/api/ThirdLogin?type="
										+ Type
										+ "&uid="
										+ URLEncoder.encode(uri.getQueryParameter("uid"), "utf-8")
										+ "&nickname="
										+ URLEncoder.encode(uri.getQueryParameter("name"), "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					// Every other page is loaded into the same WebView explicitly.
					view.loadUrl(url);
				}
				// Returning true for every URL stops the WebView from navigating on its own, so
				// the callback page itself is never loaded.
				return true;
			}
		});
		sanfangweb.loadUrl(AuthUrl);
	}
}
