/*
 * A plain record of one file in a disk listing. thumbnailURL starts as an empty string rather than
 * null, and items starts as an empty list.
 */
package com.huawei.dsm.filemanager.util.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 网盘文件信息 (one contentInfo element of a disk listing)
 */
public class DiskContentInfo {
	public String contentID;
	public String contentName;
	public String contentSize;
	public String contentDesc;
	public String contentType;
	public boolean shared = false;
	public String thumbnailURL = "";
	public String lastModifyDate;
	public String contentOrigin;
	public String safestate;
	public String bigthumbnailURL;
	public String presentURL;
	public String commentCount;
	public String updateTime;
	public String openType;
	public List<String> items = new ArrayList<String>();
}
