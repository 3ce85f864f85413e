/*
 * Base of shared items. Subclasses supply the id, names and URLs, and equality and hashing use
 * only getId(), so an item seen twice in a collection counts once.
 */
package com.huawei.dsm.filemanager.util.model;

//共享文件信息
public abstract class ShareContent {
	public String size;
	public String updateTime;

	public abstract String getId();

	public abstract String getSubtitle();

	public abstract String getPath();

	public abstract String getThumbnail();

	public abstract String getName();

	public abstract String getUrl();

	public String getContentId() {
		return getId();
	}

	public String getSize() {
		return size;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ShareContent) {
			// String.valueOf turns a null id into "null", so two items that both have null ids
			// compare equal, and hashCode stays consistent with that.
			return String.valueOf(getId()).equals(String.valueOf(((ShareContent) obj).getId()));
		}
		return false;
	}

	@Override
	public int hashCode() {
		return String.valueOf(getId()).hashCode();
	}
}
