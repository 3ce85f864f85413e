/*
 * A BaseInfo result that stores the given list reference as it is.
 */
package com.huawei.dsm.filemanager.util.model;

import java.util.List;

public class ListResult extends BaseInfo {
	public List items;

	public ListResult(List items) {
		this.items = items;
	}
	
}
