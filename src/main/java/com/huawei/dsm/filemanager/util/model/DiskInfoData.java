/*
 * A serializable result holding a user name and a user identifier behind getters and setters. Both
 * start as empty strings, so the getters return null only after a null is set.
 */
package com.huawei.dsm.filemanager.util.model;

import java.io.Serializable;

public class DiskInfoData extends BaseInfo implements Serializable{

	private String userName=""; //用户名
	private String userId=""; //设备标识
	private String freeDiskSize=""; //剩余空间(MB)
	private String diskSize=""; //总空间(MB)

	public void setFreeDiskSize(String freeDiskSize) {
		this.freeDiskSize = freeDiskSize;
	}
	public String getRestCapacity() {
		return freeDiskSize;
	}
	public void setDiskSize(String diskSize) {
		this.diskSize = diskSize;
	}
	public String getTotalCapacity() {
		return diskSize;
	}
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
