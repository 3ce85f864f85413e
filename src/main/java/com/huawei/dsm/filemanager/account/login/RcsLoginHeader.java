/*
 * Input fields for one login request; RcsLoginHelper sends all of them except password, and uses
 * secinfo to decode the reply.
 */
package com.huawei.dsm.filemanager.account.login;

public class RcsLoginHeader {
	
	public String user = "";
	public String password = "";
	public String random = "";
	public String secinfo = "";
	public String version = "";
	public String clienttype = "";
	public String pintype = "";
	public String usertype = "";
	public String requestip = "";
	public String mac = ""; 
	public String devtype = "";
	public String vcStr = "";
	public String deviceID = "";
}
