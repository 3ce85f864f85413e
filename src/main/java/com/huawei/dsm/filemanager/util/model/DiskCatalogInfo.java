/*
 * A plain directory-listing record with string attributes and a selection flag that starts false.
 */
package com.huawei.dsm.filemanager.util.model;

/**
 * 目录信息
 *
 */
public class DiskCatalogInfo {
	public String remark;
	public String type;
	public String date;
	public String path;
	public String hash;
	public String owner;
	public String size;
	public String name;
	public String mime;
	public boolean flag = false;
	public String catalogID;
	public String catalogName;
	public String catalogType;
	public String createTime;
	public String updateTime;
	public boolean shared = false;
	public String catalogLevel;
	public String shareDoneeCount;
	public String eTagOprType;
	public String openType;
}
