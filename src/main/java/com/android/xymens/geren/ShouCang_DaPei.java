/*
 * Reuses the ShouCang_DanPin folder list with type 1, for outfits, and does nothing when a folder
 * is tapped.
 */
package com.android.xymens.geren;

import android.view.View;
import android.widget.ListView;

/*
 * 收藏的搭配：同收藏的单品，只列出收藏夹
 */
public class ShouCang_DaPei extends ShouCang_DanPin {

	@Override
	protected int type() {
		return 1;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}
}
