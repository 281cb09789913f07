/*
 * Groups meeting participants into three lists: individual users, discussion groups and companies.
 */
package com.minebex.vcloudpro.pojo.meetingset;

import java.io.Serializable;
import java.util.List;

public class MeetOpter implements Serializable {

	private static final long serialVersionUID = 5463077635387888990L;

	/**
	 * 个人
	 */
	public List<UserInfoPost> person;
	/**
	 * 讨论组
	 */
	public List<GroupPost> group;
	/**
	 * 公司
	 */
	public List<CompanyPost> company;

}
