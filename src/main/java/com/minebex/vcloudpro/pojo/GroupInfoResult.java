/*
 * HTTP result carrying one group's fields. They are the same as GroupInfo's, without the member
 * list and without the inherited account fields such as accountid and token.
 */
package com.minebex.vcloudpro.pojo;

import com.minebex.common.utils.http.HttpResult;

public class GroupInfoResult extends HttpResult {
	private static final long serialVersionUID = -3579292050580492052L;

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

}
