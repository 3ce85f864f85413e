package com.huawei.dsm.filemanager.advanced.website;

/**
 * 通讯录/短信备份页面的操作: list the backups, delete, restore and upload a new backup.
 */
public interface IContactAndSmsOperator {
	void loadList();

	void delete();

	void recover();

	void upload();
}
