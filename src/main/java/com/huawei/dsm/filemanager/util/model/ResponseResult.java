/*
 * A BaseInfo result that adds a message string, which starts empty.
 */
package com.huawei.dsm.filemanager.util.model;

public class ResponseResult extends BaseInfo {

	public String message;
	public String resultCode = "";

	public ResponseResult()
	{
		this.message = "";
	}
}
