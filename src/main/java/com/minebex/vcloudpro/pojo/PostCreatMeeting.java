/*
 * Request body for creating a meeting. Every field is filled in at construction from the current
 * login, the clock, the device time zone and the enterprise id, so a new instance needs only
 * calledPhones set before it is sent.
 */
package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;
import com.lormeza.base.http.base.HttpDispatcher;
import com.lormeza.base.utils.DateFormatUtils;

import java.util.List;

public class PostCreatMeeting extends ProHttpPost{
	
	private static final long serialVersionUID = -6073796628709597338L;

	/**
	 * When the static loginResult is null, the value is fetched through getLoginResult() instead;
	 * otherwise the static field is read directly.
	 */
	public String accountid = App_Pro.loginResult == null ? ( (App_Pro)App_Pro.getInstance()).getLoginResult().accountid : App_Pro.loginResult.accountid;
	
	public String token = App_Pro.loginResult == null ? ( (App_Pro)App_Pro.getInstance()).getLoginResult().token : App_Pro.loginResult.token;
	
	/**
	 * The caller and the host below both get the same logged-in account id as accountid.
	 */
	public String callerid = App_Pro.loginResult == null ? ( (App_Pro)App_Pro.getInstance()).getLoginResult().accountid : App_Pro.loginResult.accountid;
	
	public String hostid = App_Pro.loginResult == null ? ( (App_Pro)App_Pro.getInstance()).getLoginResult().accountid : App_Pro.loginResult.accountid;

	public List<Called> calledPhones;
	
	public String callername = App_Pro.loginResult == null ? ((App_Pro)App_Pro.getInstance()).getLoginResult().nickname : App_Pro.loginResult.nickname;
	
	public String type = "33";
	
	/**
	 * Captures the moment of construction, so an instance built well before sending carries that
	 * earlier start time.
	 */
	public String start_time= HttpDispatcher.formatTime(System.currentTimeMillis());
	/**
	 * 时区ID
	 */
	public String timezone = DateFormatUtils.getTimeZoneId();
	
//	companyid
	public String companyid = ((App_Pro)App_Pro.getInstance()).getEnterpriseId();
	
	
}
