package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;

/**
 * Device binding request with a serial number, name and account id.
 */
public class PostBinding extends ProHttpPost {

	private static final long serialVersionUID = 1434903163701175093L;

	public String sn;
	public String name;
    /**
     * Read at construction with no null guard, so a login result must already exist.
     */
    public String token = ((App_Pro)App_Pro.getInstance()).getLoginResult().token;
    public String accountid;
	

}
