/*
 * Same WebView sign-in as Sina, with the QQ authorize page and type "qq" set before onCreate runs.
 */
package com.android.xymens.login;

public class Tencent extends Sina {
	public static final String QQ_URL = "https://graph.qq.com/oauth2.0/authorize?response_type=code&display=mobile&redirect_uri=http%3A%2F%2F203.0.113.10%2Ffashion%2Fcallback";

	public Tencent() {
		AuthUrl = QQ_URL;
		Type = "qq";
	}
}
