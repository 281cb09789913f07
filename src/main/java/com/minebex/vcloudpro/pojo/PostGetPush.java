package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;

/**
 * Request for a push record by code, carrying the current account id and token.
 */
public class PostGetPush extends ProHttpPost {

	private static final long serialVersionUID = 1800539693245471055L;
	/**
	 * Falls back to getLoginResult() only when the static loginResult is null; otherwise it reads
	 * the static field directly.
	 */
	public String token = App_Pro.loginResult == null ? ((App_Pro)App_Pro.getInstance()).getLoginResult().token : App_Pro.loginResult.token;
	public String accountid = App_Pro.loginResult == null ? ((App_Pro)App_Pro.getInstance()).getLoginResult().accountid : App_Pro.loginResult.accountid;
	public String code;
	
}
