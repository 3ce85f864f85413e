/*
 * A BaseInfo result that also carries a token string, which stays null until setToken is called.
 */
package com.huawei.dsm.filemanager.util.model;

public class StringListInfo extends BaseInfo {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
