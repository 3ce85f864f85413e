/*
 * Callbacks around a scan: it starts, then ends with the collected paths.
 */
package com.huawei.dsm.filemanager.advanced.website.util;

import java.util.ArrayList;

public interface LoadUploadDataListener {
	public void startLoadData();
	public void endLoadDataSuccess(ArrayList dataList);
}
