/*
 * Plain holder for one app package's id, download URL and version.
 */
package com.huawei.dsm.filemanager.advanced;

public class DownloadApkInfo
{
	public String id;

	public String url;

	public String version;
}
