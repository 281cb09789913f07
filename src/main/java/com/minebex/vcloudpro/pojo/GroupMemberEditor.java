/*
 * Request that sets a member's remark name within a group.
 */
package com.minebex.vcloudpro.pojo;

public class GroupMemberEditor extends AccountInfo {
	private static final long serialVersionUID = 986860453571029001L;
	public String remarkName;
	public String memberid;
	public String groupId;

}
