/*
 * Lets the user pick one colour and one size from arrays passed in the intent and saves the choice
 * to two local tables. Each array becomes one radio button per value, and an empty array hides its
 * section. On completion each table is cleared, then gets one row only if a button in that group
 * is checked.
 */
package com.android.xymens.danpin;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.xymens.R;
import com.android.xymens.utils.SQLite_Color;
import com.android.xymens.utils.SQLite_Size;

/**
 * 选择颜色和尺寸
 * */
public class ChoiceColorSize extends Activity {

	/**
	 * Both are read from the extras in init. Both must be present, because the loops below iterate
	 * them directly.
	 */
	private String[] Color, Size;

	private LinearLayout ll_choicecolor, ll_choicesize;
	private RadioGroup rg_choicecolors, rg_choicesizes;
	private Button btn_choicecolorsize_Complete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choicecolorsize);
		init();

		// 每个颜色、尺寸一个单选按钮
		for (String color : Color) {
			RadioButton rb = new RadioButton(this);
			rb.setText(color);
			rg_choicecolors.addView(rb);
		}
		for (String size : Size) {
			RadioButton rb = new RadioButton(this);
			rb.setText(size);
			rg_choicesizes.addView(rb);
		}
		// The section is hidden but the empty group is still attached. Its checked id stays -1, so
		// no colour row is saved.
		if (Color.length < 1) {
			ll_choicecolor.setVisibility(View.GONE);
		}
		if (Size.length < 1) {
			ll_choicesize.setVisibility(View.GONE);
		}

		// 完成：保存选中的颜色和尺寸
		btn_choicecolorsize_Complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SQLiteDatabase db1 = new SQLite_Color(ChoiceColorSize.this)
						.getWritableDatabase();
				// The delete runs even when nothing is checked, so finishing with no selection
				// leaves the table empty instead of keeping an earlier choice.
				db1.execSQL("DELETE FROM colorischecked");
				// -1 is RadioGroup's value for no checked button.
				if (rg_choicecolors.getCheckedRadioButtonId() != -1) {
					ContentValues cv = new ContentValues();
					cv.put("colors", ((RadioButton) findViewById(rg_choicecolors
							.getCheckedRadioButtonId())).getText().toString());
					db1.insert("colorischecked", null, cv);
				}
				db1.close();

				SQLiteDatabase db2 = new SQLite_Size(ChoiceColorSize.this)
						.getWritableDatabase();
				// Same clear-then-insert rule as the colour table, so each table holds at most one
				// row.
				db2.execSQL("DELETE FROM sizeischecked");
				if (rg_choicesizes.getCheckedRadioButtonId() != -1) {
					ContentValues cv = new ContentValues();
					cv.put("sizes", ((RadioButton) findViewById(rg_choicesizes
							.getCheckedRadioButtonId())).getText().toString());
					db2.insert("sizeischecked", null, cv);
				}
				db2.close();

				finish();
			}
		});
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		Color = bundle.getStringArray("Color");
		Size = bundle.getStringArray("Size");

		ll_choicecolor = (LinearLayout) findViewById(R.id.ll_choicecolor);
		ll_choicesize = (LinearLayout) findViewById(R.id.ll_choicesize);
		rg_choicecolors = (RadioGroup) findViewById(R.id.rg_choicecolors);
		rg_choicesizes = (RadioGroup) findViewById(R.id.rg_choicesizes);
		btn_choicecolorsize_Complete = (Button) findViewById(R.id.btn_choicecolorsize_Complete);
	}
}
