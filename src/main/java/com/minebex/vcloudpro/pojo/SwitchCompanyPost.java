/*
 * Account request that adds a company id to switch to.
 */
package com.minebex.vcloudpro.pojo;

public class SwitchCompanyPost extends AccountInfo {

	private static final long serialVersionUID = 3854603685146044067L;

	public String companyid;

}
