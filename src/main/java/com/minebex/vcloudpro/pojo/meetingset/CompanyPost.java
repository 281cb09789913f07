/*
 * Company entry for meeting setup that extends the person entry with a company id and name.
 */
package com.minebex.vcloudpro.pojo.meetingset;

public class CompanyPost extends UserInfoPost {

	private static final long serialVersionUID = -4225974501209120873L;

	/**
	 * 公司ID
	 */
	public String companyid;
	/**
	 * 公司名称
	 */
	public String companyname;
}
