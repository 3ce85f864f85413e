/*
 * Runs as a Runnable that requests upgrade data for the given user name, dismisses the manager's
 * update dialog and turns the reply into a message for manager.messageHandler. Status "0" with a
 * non-empty list forwards the list's last UpdateComponent as message 2. Status "1" sends an
 * already-newest toast text, any other status sends a server-error text, and a null or wrong-typed
 * reply sends a data-error text, all as message 1.
 */
package com.huawei.dsm.filemanager;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.filemanager.account.upgrade.UpdateComponent;
import com.huawei.dsm.filemanager.account.upgrade.UpgradeBean;
import com.huawei.dsm.filemanager.account.upgrade.UpgradeHttpHelper;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

import java.util.List;

/**
 * Checks the upgrade server for upgrade info and passes the result to the
 * message handler.
 */
class UpgradeTask implements Runnable {

	final DsmFileManager manager;
	private final String username;
	private final boolean manualCheck;

	UpgradeTask(DsmFileManager dsmfilemanager, String name, boolean flag) {
		manager = dsmfilemanager;
		username = name;
		manualCheck = flag;
	}

	@Override
	public void run() {
		UpgradeHttpHelper helper = new UpgradeHttpHelper(username);
		Object obj = helper.sendHttpRequest(NotepadServerConstants.UPGRADE_TSS_URL);
		// Dismissed before the reply is examined, so the dialog closes whatever the outcome.
		if (manager.updateDialog != null) {
			manager.updateDialog.dismiss();

		}
		if ((obj != null)
				&& (obj instanceof com.huawei.dsm.filemanager.account.upgrade.UpgradeBean)) {
			UpgradeBean upgradebean = (UpgradeBean) obj;
			String status = upgradebean.getStatus();
			if ("0".equals(status)) {
				// has newer upgrade information
				List list = upgradebean.getList();
				// Status "0" with a null or empty list sends no message.
				if (list != null && list.size() > 0) {
					// Takes the last entry; for example, a three-item list yields index 2.
					UpdateComponent updatecomponent = (UpdateComponent) list
							.get(list.size() - 1);

					Log.i("DsmFileManager",
							"Has update apk");

					Message message = new Message();
					message.what = 2;
					message.obj = updatecomponent;
					// arg1 becomes 1 for a manual check and 0 otherwise, and MessageHandler uses
					// it to decide on toasts and auto-upgrade.
					message.arg1 = !manualCheck ? 0 : 1;
					manager.messageHandler.sendMessage(message);
				}
			} else if ("1".equals(status)) {
				Log.i("DsmFileManager",
						"No more update apk");
				// no upgrade information
				Message message = new Message();
				message.what = 1;
				message.obj = manager
						.getString(R.string.about_notepad_already_newest_version);
				message.arg1 = !manualCheck ? 0 : 1;
				manager.messageHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = manager
						.getString(R.string.server_error);
				message.arg1 = !manualCheck ? 0 : 1;
				manager.messageHandler.sendMessage(message);
			}
		} else {
			Message message = new Message();
			message.what = 1;
			message.obj = manager.getString(R.string.error_data_return);
			// Uses the same encoding as the other branches, with the condition written the other
			// way round.
			message.arg1 = manualCheck ? 1 : 0;
			manager.messageHandler.sendMessage(message);
		}
	}

}
