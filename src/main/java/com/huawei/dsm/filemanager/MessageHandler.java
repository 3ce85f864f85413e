/*
 * Handles the two message kinds that UpgradeTask posts. What 1 shows msg.obj as a toast, and what
 * 2 hands an UpdateComponent to LoginLogic.handleUpgrade. arg1 carries the check mode: UpgradeTask
 * sets it to 1 for a manual check and 0 otherwise.
 */
package com.huawei.dsm.filemanager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.dsm.filemanager.account.login.LoginLogic;

/**
 * Deal with some kind of messages,like check update toast,upgrade reminder and
 * so on.
 */
class MessageHandler extends Handler {

	final DsmFileManager manager;

	MessageHandler(DsmFileManager dsmfilemanager) {
		manager = dsmfilemanager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// toast message
		case 1:
			Object obj = msg.obj;
			// When arg1 is 1, no toast is shown, and null or empty text is skipped as well.
			if (obj != null && !TextUtils.isEmpty(obj.toString())
					&& msg.arg1 == 0) {
				manager.showToast(obj.toString(), false);
			}
			break;

		// upgrade reminder
		case 2:
			Object objreceived = msg.obj;
			if (objreceived != null
					&& objreceived instanceof com.huawei.dsm.filemanager.account.upgrade.UpdateComponent) {
				com.huawei.dsm.filemanager.account.upgrade.UpdateComponent notePadUpdate = (com.huawei.dsm.filemanager.account.upgrade.UpdateComponent) objreceived;
				// An arg1 of 1 turns on auto-upgrade for the component before it is passed on.
				notePadUpdate.setAutoUpgrade(msg.arg1 == 1);
				try {
					LoginLogic.getInstance().handleUpgrade(notePadUpdate,
							manager);
				} catch (RuntimeException e) {
					// The error toast follows the same rule and appears only when arg1 is 0.
					if (msg.arg1 == 0) {
						manager.showToast(
								manager.getString(R.string.update_error),
								false);
					}
					e.printStackTrace();
				}
			}

			break;
		default:
			break;
		}
	}
}
