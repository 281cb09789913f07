package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;

import java.util.List;

/**
 * Push request that sends separate audio and video member lists for a meeting, with an operation
 * type, attribute, host flag and message content.
 */
public class PostPushV13 extends ProHttpPost {

	private static final long serialVersionUID = 4235255477209392451L;

	/*
	 * @apiParam {String} [audioMembers] 混音成员组 [videoMembers] 视频成员组
	 */
	public List<Called> audioMembers;

	/**
	 * Holds Called entries like audioMembers, kept apart so each group is sent on its own.
	 */
	public List<Called> videoMembers;

	/**
	 * 0：添加，1：删除，2：修改(name,phone)
	 */
	public String type;

	public String attribute;

	public String conferenceid;

	public String meetingid;

	/**
	 * A string flag, not a boolean, so it travels in the same form as the other string fields.
	 */
	public String iscompere;

	public String content;

	/**
	 * Same fallback as the token below: getLoginResult() is used only when the static loginResult
	 * is null.
	 */
	public String accountid = App_Pro.loginResult == null ? ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid
			: App_Pro.loginResult.accountid;
	public String token = App_Pro.loginResult == null ? ((App_Pro) App_Pro.getInstance()).getLoginResult().token
			: App_Pro.loginResult.token;

}
