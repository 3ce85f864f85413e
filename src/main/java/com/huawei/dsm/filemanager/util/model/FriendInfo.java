/*
 * Holds one friend's mobile number and the comment and download rights granted to them, all kept
 * as strings.
 */
package com.huawei.dsm.filemanager.util.model;

/**
 * 共享好友及其权限 (one shareRight of an addContentCatalogShare request)
 */
public class FriendInfo {
	public String msisdn;
	public String canComment;
	public String canDownload;

	public FriendInfo(String msisdn, String canComment, String canDownload) {
		this.msisdn = msisdn;
		this.canComment = canComment;
		this.canDownload = canDownload;
	}
}
