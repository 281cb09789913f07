/*
 * Discussion-group entry for meeting setup that holds the group's id in gourpid, plus its name,
 * picture and GroupMember list.
 */
package com.minebex.vcloudpro.pojo.meetingset;

import com.minebex.vcloudpro.pojo.GroupMember;

import java.io.Serializable;
import java.util.List;

public class GroupPost implements Serializable {

	private static final long serialVersionUID = -9188924562438301152L;

	/**
	 * 讨论组ID
	 */
	public String gourpid;
	/**
	 * 讨论组名称
	 */
	public String groupname;

	public String grouppic;
	/**
	 * 讨论组成员
	 **/
	public List<GroupMember> members;

}
