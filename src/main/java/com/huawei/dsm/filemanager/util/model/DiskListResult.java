/*
 * A serializable listing result for one directory. It holds the directory path, a message, an
 * untyped file list and a list of DiskCatalogInfo folders, all starting empty.
 */
package com.huawei.dsm.filemanager.util.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DiskListResult extends BaseInfo implements Serializable{
	
	public DiskListResult(){
		this.name = "";
		this.message = "";
		this.files = new ArrayList();
		this.folders = new ArrayList<DiskCatalogInfo>();
		this.catalogList = new ArrayList<DiskCatalogInfo>();
		this.contentList = new ArrayList<DiskContentInfo>();
	}
	
	public String  name;//[ <path> ] 当前目录路径	
	public String  message;// [ <message> ] 内容描述，请求失败后填写错误码描述	
	public ArrayList  files;//内容列表	
	public ArrayList<DiskCatalogInfo>  folders;//文件夹列表	
	public String parentCatalogID;//父目录ID
	public String nodeCount;//节点数
	public ArrayList<DiskCatalogInfo> catalogList;//目录列表
	public ArrayList<DiskContentInfo> contentList;//内容列表
}
