/*
 * A file or directory record whose accessors read fields with other names. The id comes from key,
 * the subtitle from title, the path from parentPath, the thumbnail from thumbnailUrl and the name
 * from subtitle.
 */
package com.huawei.dsm.filemanager.util.model;

//文件和目录数据
public  class OwnedShareContent extends ShareContent  {
	public String thumbnail;
	public Boolean name;
	public String id;
	public Boolean shared;
	public String owner;
	public String mime;
	public String path;
	public String title;
	public Boolean flagged;
	public String subtitle;
	public Boolean hidden;
	public String summary;
	public String key;
	public String thumbnailUrl;
	public String url;
	public String parentPath;

	@Override
	public String getId (){
		return key;
	};
	@Override
	public String getSubtitle() {
		return title;
	};
	@Override
	public String getPath() {
		return parentPath;
	};
	@Override
	public String getThumbnail() {
		return thumbnailUrl;
	};
	@Override
	public String getName() {
		return subtitle;
	}
	@Override
	public String getUrl() {
		return url;
	}
}
