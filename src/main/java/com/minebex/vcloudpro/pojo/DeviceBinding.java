/*
 * Device binding request with serial number, name, identity and account id. It reads token from
 * the login result when built, so a login result must already exist.
 */
package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;

import java.io.Serializable;

public class DeviceBinding extends ProHttpPost implements Serializable {
	private static final long serialVersionUID = -3402202133105375018L;
	public String sn;
    public String name;
    public String identity;
    public String accountid;
    public String token = ((App_Pro) App_Pro.getInstance()).getLoginResult().token;
    
}
