/*
 * Pairs a name with a value, and both fields stay public and mutable.
 */
package com.huawei.dsm.filemanager.util.model;

public class NameValuePair {
	// 名称-值对
	public String name, value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
