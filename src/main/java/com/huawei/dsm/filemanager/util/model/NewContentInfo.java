/*
 * Holds a username and a password, both starting as empty strings.
 */
package com.huawei.dsm.filemanager.util.model;

//用户信息
public class NewContentInfo
{
	public String username;
	public String password;
	public String contentID;
	public String catalogName;

	public NewContentInfo()
	{
		this.username = "";
		this.password = "";
	}
}
