/*
 * Holds an application's name and version, both starting as empty strings, and its package name.
 */
package com.huawei.dsm.filemanager.util.model;

public class AppInfo
{

	public AppInfo()
	{
		this.name = "";
		this.version = "";
	}

	public String name;
	public String version;
	public String packageName;
}
