/*
 * Group record with name, picture, member list and invite settings. Because it extends
 * AccountInfo, each instance also picks up the current account id and token when it is built.
 */
package com.minebex.vcloudpro.pojo;

import com.minebex.vcloudpro.Utils.IndexLetterUtils;

import java.io.Serializable;
import java.util.List;

public class GroupInfo extends AccountInfo implements Serializable {
	private static final long serialVersionUID = -5704222326558235970L;
	public String createrid;
	public String groupId;
	public String groupimid;
	/**
	 * 群组名称
	 */
	public String groupName;
	/**
	 * 群组头像URL
	 */
	public String groupPic;
	/**
	 * 自身ID
	 */
	public String memberid;
	/**
	 * 是否保存群组
	 */
	public String isSaved;
	/**
	 * 0仅管理员邀请，2成员都可邀请*
	 */
	public int isShare;

	/**
	 * 备注名
	 */
	public String currentRemarkName;
	/**
	 * 0管理员邀请，2:群成员都可邀请
	 */
	public String type;
	public List<GroupMember> memberList;

	/**
	 * Returns the index letter of groupName. A null or empty name gives an empty string instead of
	 * calling IndexLetterUtils.
	 */
	public String getLetter() {
		if (groupName != null && !groupName.equals("")) {
			return IndexLetterUtils.getIndexLetter(groupName);
		} else {
			return "";
		}
	}
}
