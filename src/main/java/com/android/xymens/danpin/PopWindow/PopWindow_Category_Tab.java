/*
 * Filter list for the category kind, with the text field hidden.
 */
package com.android.xymens.danpin.PopWindow;

public class PopWindow_Category_Tab extends PopWindow_Brand {

	@Override
	protected String kind() {
		return "category";
	}
}
