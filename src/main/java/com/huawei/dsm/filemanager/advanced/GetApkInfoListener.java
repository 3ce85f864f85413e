/*
 * Callback for app info lookups, receiving either a result map or a failure.
 */
package com.huawei.dsm.filemanager.advanced;

import java.util.HashMap;

public interface GetApkInfoListener
{
	void setApkInfoMap(HashMap apkInfoMap, String result);

	void getApkInfoFail();
}
