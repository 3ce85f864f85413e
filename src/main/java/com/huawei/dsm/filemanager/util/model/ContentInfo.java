/*
 * Holds a host, a port and a path as strings, each starting empty.
 */
package com.huawei.dsm.filemanager.util.model;

public class ContentInfo
{

	public String host;
	public String port;
	public String path;
	public String downUrl;
	public String contentId;
	public String contentName;

	public ContentInfo()
	{
		this.host = "";
		this.port = "";
		this.path = "";
	}
}
