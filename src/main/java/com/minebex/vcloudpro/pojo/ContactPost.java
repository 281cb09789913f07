/*
 * Contact sync request that adds the last update time and the company id to the account fields.
 */
package com.minebex.vcloudpro.pojo;

public class ContactPost extends AccountInfo{
	private static final long serialVersionUID = -4152438833755479021L;
	 /**最后更新时间，仅在第一次为空，以后不为空*/
	 public String updatetime;
	 /**公司ID*/
	 public String companyid;
}
