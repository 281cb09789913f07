package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;

/**
 * Report of a call's answer status for a phone in a meeting and conference, with the current
 * attribute and the platform type.
 */
public class PostReportAnswerStatus extends ProHttpPost{
	/*
	 * @api {get} platFormType 平台型 1：android 2：ios 3:pc
	 */
	private static final long serialVersionUID = 4277281178317034614L;
	public String accountid = App_Pro.loginResult == null ? ((App_Pro)App_Pro.getInstance()).getLoginResult().accountid : App_Pro.loginResult.accountid;
	public String token = App_Pro.loginResult == null ? ((App_Pro)App_Pro.getInstance()).getLoginResult().token :App_Pro.loginResult.token;
	public String callPhone;
	public  String conferenceid;
	public String meetingid;
	public String status;
	public int nowAttribute;
	/**
	 * The default 0 is outside the 1 to 3 codes listed above, so a value has to be assigned to
	 * send one of them.
	 */
	public int platFormType = 0;

}
