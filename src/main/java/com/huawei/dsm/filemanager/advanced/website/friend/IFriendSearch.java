/*
 * Contract for a friend search: hint count, its text, and showing results.
 */
package com.huawei.dsm.filemanager.advanced.website.friend;

public interface IFriendSearch {
	int getHintCount();

	String getHintCountText();
	
	void showSearchResult(String key);
}
