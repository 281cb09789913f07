/*
 * Person entry for meeting setup holding a user id, name and avatar picture, and the base type of
 * CompanyPost.
 */
package com.minebex.vcloudpro.pojo.meetingset;

import java.io.Serializable;

public class UserInfoPost implements Serializable {

	private static final long serialVersionUID = -8634413260729929767L;

	/**
	 * 人员ID
	 */
	public String userid;
	/**
	 * 人员名称
	 */
	public String username;
	/**
	 * 头像
	 */
	public String userpic;
}
