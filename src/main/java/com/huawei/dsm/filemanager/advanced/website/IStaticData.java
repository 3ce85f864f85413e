package com.huawei.dsm.filemanager.advanced.website;

/**
 * 通讯录/短信备份页面的公共常量
 */
public interface IStaticData {
}
