package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;

import java.util.List;

/**
 * Call request listing participant strings. The account id and token come from the login result at
 * construction, or are empty strings when App_Pro.loginResult is null.
 */
public class PostCall extends ProHttpPost {

	private static final long serialVersionUID = 7175764633501461219L;
	public String accountid = App_Pro.loginResult == null ? "" : ((App_Pro)App_Pro.getInstance()).getLoginResult().accountid;
	public String token = App_Pro.loginResult == null ? "" : ((App_Pro)App_Pro.getInstance()).getLoginResult().token;
	
	
	public List<String> participants;
	
}
