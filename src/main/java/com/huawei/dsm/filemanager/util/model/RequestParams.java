package com.huawei.dsm.filemanager.util.model;

public class RequestParams {
	public String code;
	public String url;

	public RequestParams() {
		this.url = "";
		this.code = "";
	}

	/**
	 * The two-argument form keeps the code as given and stores the URL after cleaning, then prints
	 * both values to standard output.
	 */
	public RequestParams(String uploadUrl, String uploadCode) {
		this.url = "";
		this.code = "";
		// Turns an escaped "&amp;" into "&", so "a?x=1&amp;y=2" becomes "a?x=1&y=2". A null URL
		// throws NullPointerException.
		if (uploadUrl.contains("amp;")) {
			uploadUrl = uploadUrl.replace("amp;", "");
		}
		uploadUrl.indexOf("/", 8);
		this.url = uploadUrl;
		this.code = uploadCode;
		System.out.println("uploadUrl ==========" + this.url);
		System.out.println("uploadCode ==========" + this.code);
		
	}
}
