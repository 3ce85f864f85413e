/*
 * Maps menu item IDs and dialog IDs, each offset from a base given to the constructor, to an about
 * action and a setup action for the host activity. handleMenuItem subtracts menuBase to pick the
 * action, and createDialog subtracts dialogBase in the same way, so the ID passed to showDialog
 * for the setup item builds a SetupDialog.
 */
package com.huawei.dsm.filemanager;

import android.app.Activity;
import android.app.Dialog;
import android.view.Menu;
import android.view.MenuItem;

public class MenuDialogHelper {

	int menuBase = 0x0;
	int dialogBase = 0x0;
	Activity activity;

	public MenuDialogHelper(Activity act, int menuBaseID, int dialogBaseID) {
		activity = act;
		menuBase = menuBaseID;
		dialogBase = dialogBaseID;
	}

	public Dialog createDialog(int dialogID) {
		Dialog dialog = null;
		// Converts the ID to a zero-based offset. For example, with dialogBase 100, ID 101 gives 1
		// and builds a SetupDialog, while any other offset returns null.
		dialogID -= dialogBase;
		switch (dialogID) {
		case 0:
			AboutAppDownloadDialog aboutDialog = new AboutAppDownloadDialog(activity);
			dialog = aboutDialog;
			break;
		
		case 1:
			dialog = new SetupDialog(activity);
			break;
			
		default:
			break;
		}

		return dialog;
	}

	public void prepareDialog(int dialogID, Dialog dialog) {
		dialogID -= dialogBase;
		switch (dialogID) {
		case 0:
			break;

		default:
			break;
		}
	}

	public void prepareMenu(Menu menu) {
		menu.removeItem(menuBase + 0x1);
		menu.removeItem(menuBase + 0x0);
		SetupDialog.prepare(activity);
	}

	public boolean handleMenuItem(MenuItem item) {
		boolean handled = true;
		// Any ID outside offsets 0 and 1 returns false, which leaves the item for other handlers.
		switch (item.getItemId() - menuBase) {
		case 0x0:
			AboutAppDownloadDialog.showAboutDialog(activity, dialogBase + 0x0);
			break;
		case 0x1:
			activity.showDialog(dialogBase + 0x1);
			break;

		default:
			handled = false;
			break;
		}
		return handled;
	}
}
