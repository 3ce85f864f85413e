/*
 * Click listener that forwards any click on its view to the held EulaActivity's acceptEula.
 */
package com.huawei.dsm.filemanager;

import android.view.View;

class EulaAcceptListener implements View.OnClickListener {

	final EulaActivity activity;

	EulaAcceptListener(EulaActivity eulaactivity) {
		activity = eulaactivity;
	}

	@Override
	public void onClick(View view) {
		activity.acceptEula();
	}
}
