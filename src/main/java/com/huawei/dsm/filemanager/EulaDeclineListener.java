/*
 * Click listener that forwards any click on its view to the held EulaActivity's declineEula.
 */
package com.huawei.dsm.filemanager;

import android.view.View;

class EulaDeclineListener implements View.OnClickListener {

	final EulaActivity activity;

	EulaDeclineListener(EulaActivity eulaactivity) {
		activity = eulaactivity;
	}

	@Override
	public void onClick(View view) {
		activity.declineEula();
	}
}
