package com.huawei.dsm.filemanager.advanced.website.friend;

import com.huawei.dsm.filemanager.AppItem;

/**
 * Sort key of a friend's name: the pinyin initials of its characters, as the app list sorts.
 */
public class PinyinHelper {

	public static SortInfo getSortKey(String name) {
		SortInfo sortInfo = new SortInfo();
		if (name != null) {
			sortInfo.addNameLetters(AppItem.getSortKey(name));
		}
		return sortInfo;
	}
}
