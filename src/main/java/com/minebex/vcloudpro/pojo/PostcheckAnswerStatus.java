package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;

/**
 * Request checking the answer status of a called account in a meeting, sent with empty credentials
 * when there is no login.
 */
public class PostcheckAnswerStatus extends ProHttpPost{
	/*
	 * @api {get} meetingid 会议模板ID，需兼容可为空字符串
	 */
	private static final long serialVersionUID = 4277281178317034614L;
	/**
	 * Both credentials turn into empty strings when the static loginResult is null.
	 */
	public String accountid = App_Pro.loginResult == null ? "" : ((App_Pro)App_Pro.getInstance()).getLoginResult().accountid;
	public String token = App_Pro.loginResult == null ? "" : ((App_Pro)App_Pro.getInstance()).getLoginResult().token;

	public  String meetingid;
	
	public String calledAccount;

}
