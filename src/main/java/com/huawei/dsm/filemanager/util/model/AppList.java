/*
 * A BaseInfo result that carries a list of AppInfo entries, which starts empty.
 */
package com.huawei.dsm.filemanager.util.model;

import java.util.ArrayList;

public class AppList extends BaseInfo
{

	public AppList()
	{
		this.files = new ArrayList<AppInfo>();
	}

	public ArrayList<AppInfo> files;
}
