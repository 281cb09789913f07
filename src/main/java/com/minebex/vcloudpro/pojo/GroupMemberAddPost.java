/*
 * Request that adds members, given as Groupmember entries, to the group named by groupId.
 */
package com.minebex.vcloudpro.pojo;

import com.minebex.vcloudpro.db.dao.Groupmember;

import java.util.List;

public class GroupMemberAddPost extends AccountInfo {

	private static final long serialVersionUID = -7568707182985961245L;
	/**
	 * 群ID
	 */
	public String groupId;
	/**
	 * 成员信息
	 */
	public List<Groupmember> members;

}
