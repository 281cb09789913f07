package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;

/**
 * Validation request for a meeting id, sent with the account id and token, or empty strings when
 * there is no login.
 */
public class PostValid extends ProHttpPost{
	/*
	 * @api {get} meetingid 会议模板ID，需兼容可为空字符串 是否是参会人 false:否，ture:是
	 */
	private static final long serialVersionUID = 4277281178317034614L;
	public String accountid = App_Pro.loginResult == null ? "" : ((App_Pro)App_Pro.getInstance()).getLoginResult().accountid;
	public String token = App_Pro.loginResult == null ? "" : ((App_Pro)App_Pro.getInstance()).getLoginResult().token;
	public String meetingid;
	/**
	 * Defaults to false, so a value only goes out as true when it is set explicitly.
	 */
	public boolean isbox = false;

}
