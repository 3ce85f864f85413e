/*
 * Common status fields for results: a new result counts as successful, with an empty error code
 * and an empty description.
 */
package com.huawei.dsm.filemanager.util.model;

public abstract class BaseInfo
{

	public boolean isSuccess;
	public String errcode;
	public String errdesc;

	public BaseInfo()
	{
		isSuccess = true;
		errcode = "";
		errdesc = "";
	}

}
