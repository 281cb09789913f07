/*
 * Serializable member record whose equality and hash code use memberid only, in the same way as
 * GroupMember.
 */
package com.minebex.vcloudpro.pojo;

import java.io.Serializable;

public class GroupMemberRestult implements Serializable {
	private static final long serialVersionUID = 3795662555122485757L;

	public String memberid;
	public String companyid;
	public String companyname;
	public String phone;
	public int type;
	public String pic;
	public String remarkName;
	public boolean createrFlag;

	/**
	 * Every instance builds its own GroupInfo, which in turn reads the login result through
	 * AccountInfo.
	 */
	public GroupInfo gInfo = new GroupInfo();

	@Override
	public boolean equals(Object o) {
		return ((GroupMemberRestult) o).memberid.equals(this.memberid);
	}

	@Override
	public int hashCode() {
		return memberid.hashCode();
	}
}
