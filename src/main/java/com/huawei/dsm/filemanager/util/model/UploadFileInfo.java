package com.huawei.dsm.filemanager.util.model;

/**
 * 上传文件信息 (one uploadContentInfo of an upload request)
 */
public class UploadFileInfo {
	public String name = "";
	public int size = 0;
	public String path = "";
	public String desc = "";
	public String tags = "";
	public String complexFlag = "";
	public String complexCid = "";
}
