/*
 * Login choice screen: four buttons share one bordered rectangle background. Each button opens its
 * own activity: Sina, Tencent and Email for sign-in, and Registration for a new account. Nothing
 * is returned to this activity, which stays beneath whichever screen is opened.
 */
package com.android.xymens.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.android.xymens.R;

public class Denglu extends Activity {
	private Button btnNew, btnWeibo, btnTencent, btnEmail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.denglu);

		// One GradientDrawable instance is set on all four buttons, so any later change to myGrad,
		// such as its stroke or fill, appears on every one of them.
		GradientDrawable myGrad = new GradientDrawable();
		myGrad.setShape(GradientDrawable.RECTANGLE);
		myGrad.setStroke(1, Color.GRAY);
		myGrad.setColor(0xFFFFF);

		btnNew = (Button) findViewById(R.id.btnNew);
		btnWeibo = (Button) findViewById(R.id.btnWeibo);
		btnTencent = (Button) findViewById(R.id.btnTencent);
		btnEmail = (Button) findViewById(R.id.btnEmail);

		btnWeibo.setBackgroundDrawable(myGrad);
		btnTencent.setBackgroundDrawable(myGrad);
		btnEmail.setBackgroundDrawable(myGrad);
		btnNew.setBackgroundDrawable(myGrad);

		btnWeibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Denglu.this, Sina.class));
			}
		});

		btnTencent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Denglu.this, Tencent.class));
			}
		});

		btnEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Denglu.this, Email.class));
			}
		});

		btnNew.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Denglu.this, Registration.class));
			}
		});
	}
}
