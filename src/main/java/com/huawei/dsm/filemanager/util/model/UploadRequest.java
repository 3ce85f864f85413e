/*
 * Builds an upload batch from local file paths. Paths whose final name repeats are dropped, and
 * the shared UploadManager batch size is reduced by the number dropped. One UploadItem is then
 * made for each remaining file.
 */
package com.huawei.dsm.filemanager.util.model;

import com.huawei.dsm.filemanager.upload.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class UploadRequest {
	
	public String name = "";
	public int fileCount = 0;
	public int totalSize = 0;
	public ArrayList<UploadFileInfo> items = new ArrayList<UploadFileInfo>();
	public String tag = "";
	public String destination = "";
	public String newCatalogName = "";
	
	public UploadRequest(String name,ArrayList<String> mItems,String destination) {
		
		//去除重复选择的同一个文件
		Set<String> opNamesSet = new HashSet<String>();
		ArrayList<String> slectFileList = new ArrayList<String>();
		for(String str : mItems){
			// The key is the text from the last "/" on, so "/a/x.txt" and "/b/x.txt" both give
			// "/x.txt" and only the first is kept. A path with no "/" makes substring(-1) throw.
			if(opNamesSet.add(str.substring(str.lastIndexOf("/")))){
				slectFileList.add(str);
			}
		}
		//上传大小需要减去多选重复文件数量
		UploadManager.getInstance().setBatchSize(UploadManager.getInstance().getBatchSize()-(mItems.size()-slectFileList.size()));
		
		for (int i = 0; i < slectFileList.size(); i++) {
			File file = new File(slectFileList.get(i));
			// Sizes are read from disk now, and a path that does not exist has length 0.
			totalSize += (int) file.length();
			UploadFileInfo item = new UploadFileInfo();
			item.name = file.getName();
			item.size = (int) file.length();
			item.path = slectFileList.get(i);
			items.add(item);
		}
		
		this.name = name;
		this.fileCount = slectFileList.size();
		this.destination = destination;
	}
	
}
