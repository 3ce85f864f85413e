/*
 * Carries the parsed friend entities; FriendListHandler fills firndList and the adapter's callback
 * reads it.
 */
package com.huawei.dsm.filemanager.advanced.website.friend;

import com.huawei.dsm.filemanager.util.model.BaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendListInfo extends BaseInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	List firndList = new ArrayList();
}
