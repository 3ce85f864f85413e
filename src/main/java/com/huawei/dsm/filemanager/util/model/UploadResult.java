/*
 * A serializable upload result with a path, a title and untyped file and folder lists, all
 * starting empty.
 */
package com.huawei.dsm.filemanager.util.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadResult extends BaseInfo implements Serializable {

	public UploadResult(){
		this.path = "";
		this.title = "";
		this.files = new ArrayList();
		this.folders = new ArrayList();
		this.newContents = new ArrayList<NewContentInfo>();
		this.catalogNames = new ArrayList<String>();
	}


	public String path;
	public String title;
	public ArrayList files;
	public ArrayList folders;
	public String uploadTaskID;
	public String redirectionUrl;
	public ArrayList<NewContentInfo> newContents;
	public ArrayList<String> catalogNames;

}
