/*
 * Serializable group member whose equality and hash code depend only on memberid.
 */
package com.minebex.vcloudpro.pojo;

import java.io.Serializable;

public class GroupMember implements Serializable {

	/**
	 * 成员ID
	 */
	public String memberid;

	/**
	 * 是否为群创建者
	 */
	public boolean createrFlag;

	/**
	 * 备注名
	 */
	public String remarkName;

	/**
	 * 所属群组
	 */
	public String groupId;

	/**
	 * 成员头像
	 */
	public String pic;

	private static final long serialVersionUID = 1476947058791312102L;

	@Override
	public boolean equals(Object o) {
		// Two members are equal when their memberid strings match. o must be a GroupMember with a
		// non-null memberid; a null memberid on this member just yields false.
		return ((GroupMember) o).memberid.equals(this.memberid);
	}

	@Override
	public int hashCode() {
		// Matches equals; throws NullPointerException when memberid is null.
		return memberid.hashCode();
	}

}
