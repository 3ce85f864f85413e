package com.huawei.dsm.filemanager;

import android.app.Activity;
import android.app.AlertDialog;

import com.huawei.dsm.filemanager.util.VersionUtils;

/**
 * The setup dialog of MenuDialogHelper (its dialog offset 1). Nothing in the code says what it
 * sets up, so it shows only the application's name, and prepare has nothing to prepare. In
 * FileManagerActivity that dialog id is DIALOG_DELETE, which the activity builds itself.
 */
public class SetupDialog extends AlertDialog {

	public SetupDialog(Activity activity) {
		super(activity);
		setTitle(VersionUtils.getAppName(activity));
	}

	public static void prepare(Activity activity) {
	}
}
