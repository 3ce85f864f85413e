/*
 * Parsed login reply; RcsLoginHelper reads token and returnCode from it.
 */
package com.huawei.dsm.filemanager.account.login;

import com.huawei.dsm.filemanager.util.model.BaseInfo;

public class RcsLoginResponseInfo extends BaseInfo{
	
	/**
	 * Boxed, so it stays null until the parser sets it.
	 */
	public Integer returnCode;

	public String desc = "";

	public String loginid = "";

	public String token = "";

	public int expiretime;

	public RcsLoginResponseInfo() {

	}

}
