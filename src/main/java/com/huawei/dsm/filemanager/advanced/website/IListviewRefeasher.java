package com.huawei.dsm.filemanager.advanced.website;

import android.os.Message;

/**
 * 列表刷新回调: adapters hand their load results (as messages) to the screen that shows them.
 */
public interface IListviewRefeasher {
	void refeash(Message msg);
}
