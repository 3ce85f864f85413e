/*
 * Forwards a list tap to the choice dialog's stored click listener, passing the dialog and the
 * tapped position; that listener must be non-null.
 */
package com.huawei.dsm.filemanager;

import android.view.View;
import android.widget.AdapterView;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {

	final ChoiceDialog dialog;

	ChoiceItemClickListener(ChoiceDialog d) {
		dialog = d;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		dialog.itemClickListener.onClick(dialog, position);
	}
}
