package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;

/**
 * Request asking whether a call may be placed. It snapshots the logged-in account id and token, or
 * empty strings when there is no login result, plus the enterprise id.
 */
public class PostCanCall extends ProHttpPost{
	
	private static final long serialVersionUID = 8506272021459110634L;
	public String accountid = App_Pro.loginResult == null ? "" : ((App_Pro)App_Pro.getInstance()).getLoginResult().accountid;
	public String token = App_Pro.loginResult == null ? "" : ((App_Pro)App_Pro.getInstance()).getLoginResult().token;
	/**
	 * Unlike the two fields above, this one has no login guard; it takes whatever getEnterpriseId
	 * returns at construction.
	 */
	public String companyid = ((App_Pro)App_Pro.getInstance()).getEnterpriseId();
    
}
