/*
 * A directory entry with owner, size, type, date and checksum fields. Equality comes from
 * ShareCatalog by key, and the checked flag starts false.
 */
package com.huawei.dsm.filemanager.util.model;

public class CatalogInfo extends ShareCatalog {
	public String owner;
	public String size;
	public String type;
	public String date;
	public String path;
	public String key;
	public String checksum;
	public String name;
	public boolean checked = false;

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String getUpdateTime() {
		return date;
	}
}
