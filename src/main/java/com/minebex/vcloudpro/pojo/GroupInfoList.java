/*
 * Holder for a list of GroupInfo entries, built on ProHttpPost.
 */
package com.minebex.vcloudpro.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfoList extends ProHttpPost implements Serializable {

	private static final long serialVersionUID = 8538381834914799855L;

	public List<GroupInfo> groupList;

	/**
	 * Creates and stores an empty list when the field is null, so callers always get a list they
	 * can add to.
	 */
	public List<GroupInfo> getGroupList() {
		if (groupList == null) {
			groupList = new ArrayList<GroupInfo>();
		}
		return groupList;
	}
}
