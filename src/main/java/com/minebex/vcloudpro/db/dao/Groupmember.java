/*
 * Holds one GROUPMEMBER row as a mutable bean with boxed fields, so a SQL NULL stays null.
 * GroupmemberDao fills it through the seven-argument constructor or the setters and writes it out
 * through the getters.
 */
package com.minebex.vcloudpro.db.dao;

import java.io.Serializable;

public class Groupmember implements Serializable {
	/**
	 * Null until inserted; GroupmemberDao then writes the SQLite row id here.
	 */
	private Long id;
	/**
	 * Kept in the UNIQUE column MEMBERHASH, so this value, not memberid or groupid, must differ
	 * between saved members.
	 */
	private String memberhash;
	private String memberid;
	private String groupid;
	private String remarkName;
	/**
	 * Saved as 1 or 0; a null value is saved as NULL and reads back as null.
	 */
	private Boolean createrFlag;
	private String memberAvatar;

	public Groupmember() {
		super();
	}

	public Groupmember(Long id) {
		this.id = id;
	}

	/**
	 * The parameter order matches the column order in which GroupmemberDao.readEntity reads
	 * values.
	 */
	public Groupmember(Long id, String memberhash, String memberid,
			String groupid, String remarkName, Boolean createrFlag,
			String memberAvatar) {
		super();
		this.id = id;
		this.memberhash = memberhash;
		this.memberid = memberid;
		this.groupid = groupid;
		this.remarkName = remarkName;
		this.createrFlag = createrFlag;
		this.memberAvatar = memberAvatar;
	}

	public Boolean getCreaterFlag() {
		return createrFlag;
	}

	public String getGroupid() {
		return groupid;
	}

	public Long getId() {
		return id;
	}

	public String getMemberAvatar() {
		return memberAvatar;
	}

	public String getMemberhash() {
		return memberhash;
	}

	public String getMemberid() {
		return memberid;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setCreaterFlag(Boolean createrFlag) {
		this.createrFlag = createrFlag;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setMemberAvatar(String memberAvatar) {
		this.memberAvatar = memberAvatar;
	}

	public void setMemberhash(String memberhash) {
		this.memberhash = memberhash;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

}
