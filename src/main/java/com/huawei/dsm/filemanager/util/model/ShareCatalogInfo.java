/*
 * A shared-directory entry whose file attributes are public fields. ShareCatalog equality uses its
 * key, and the name it reports comes from the title field.
 */
package com.huawei.dsm.filemanager.util.model;

//共享目录信息
public class ShareCatalogInfo extends ShareCatalog{
	public String key;
	public Boolean isDirectory;
	public String title;
	public String modifiedDate;
	public Boolean isHidden;
	public String displayName;
	public String extension;
	public Boolean isEncrypted;
	public String fileId;
	public String path;
	public String size;
	
	@Override
	public String getKey() {
		return key;
	}
	
	/**
	 * Reports title, not displayName, as the entry's name.
	 */
	@Override
	public String getName() {
		return title;
	}
	
	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String getUpdateTime() {
		return modifiedDate;
	}
	
}
