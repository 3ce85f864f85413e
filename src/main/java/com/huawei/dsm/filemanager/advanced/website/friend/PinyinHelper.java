package com.huawei.dsm.filemanager.advanced.website.friend;

import com.huawei.dsm.filemanager.search.pinyin.PinyinInitials;

/**
 * Sort key of a friend's name: the pinyin initials of its characters.
 */
public class PinyinHelper {

	public static SortInfo getSortKey(String name) {
		SortInfo sortInfo = new SortInfo();
		if (name != null) {
			sortInfo.addNameLetters(PinyinInitials.toPinyinInitials(name));
		}
		return sortInfo;
	}
}
