/*
 * Filter list for the type kind, with the text field hidden.
 */
package com.android.xymens.danpin.PopWindow;

public class PopWindow_Type_Tab extends PopWindow_Brand {

	@Override
	protected String kind() {
		return "type";
	}
}
