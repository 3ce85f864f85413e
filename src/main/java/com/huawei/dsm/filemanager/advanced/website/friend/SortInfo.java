/*
 * A name's sort key, built by appending letters. It compares case-insensitively and reports char
 * 255 as its first char when empty.
 */
package com.huawei.dsm.filemanager.advanced.website.friend;

import android.text.TextUtils;

import java.io.Serializable;

public class SortInfo implements Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	private String mLetters = "";

	public SortInfo() {

	}

	public void addNameLetters(String letter) {
		mLetters += letter;
	}

	public int compareTo(SortInfo another) {
		return mLetters.compareToIgnoreCase(another.mLetters);
	}

	public int compareTo(Object obj) {

		return compareTo((SortInfo) obj);
	}

	public boolean containsSearchKey(String key) {
		// Only the letters are lowercased, so the key must already be lower case to match.
		return -1 != mLetters.toLowerCase().indexOf(key);
	}

	public char getFirstChar() {
		return TextUtils.isEmpty(mLetters) ? (char) 255 : mLetters.charAt(0);
	}

}
