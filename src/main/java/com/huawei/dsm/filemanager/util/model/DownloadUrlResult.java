/*
 * A serializable BaseInfo result carrying an untyped list of files, which starts empty.
 */
package com.huawei.dsm.filemanager.util.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DownloadUrlResult extends BaseInfo implements Serializable{
	
	public DownloadUrlResult(){
		this.files = new ArrayList();
		this.contentList = new ArrayList<ContentInfo>();
	}
	
	public ArrayList  files;	
	public ArrayList<ContentInfo> contentList;
}
