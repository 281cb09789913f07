package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;

/**
 * Request for the answer status of a meeting and conference's participants. The credentials come
 * from the static loginResult, or through getLoginResult() when that field is null.
 */
public class PostcheckAnswerStatusList extends ProHttpPost{
	/*
	 * @api {get} meetingid 会议模板ID，需兼容可为空字符串
	 */
	private static final long serialVersionUID = 4277281178317034614L;
	public String accountid = App_Pro.loginResult == null ? ((App_Pro)App_Pro.getInstance()).getLoginResult().accountid : App_Pro.loginResult.accountid;
	public String token = App_Pro.loginResult == null ? ((App_Pro)App_Pro.getInstance()).getLoginResult().token :App_Pro.loginResult.token;
	public String meetingid;
	public  String conferenceid;

}
