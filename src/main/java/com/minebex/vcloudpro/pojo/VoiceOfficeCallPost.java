/*
 * Account request for a voice call with a company id and called, displayed and caller numbers. The
 * fields are private and reached only through plain getters and setters.
 */
package com.minebex.vcloudpro.pojo;

public class VoiceOfficeCallPost extends AccountInfo {

	private static final long serialVersionUID = 2700252967331179535L;

	/**
	 * The setters store values as given with no checks, so each field stays null until it is set.
	 */
	private String companyid;
	/** 被叫电话号 **/
	private String calledPhone;
	/** 被叫显示电话号 **/
	private String calledExplicitPhone;
	/** 主叫电话号 **/
	private String callerPhone;

	public String getCalledExplicitPhone() {
		return calledExplicitPhone;
	}

	public void setCalledExplicitPhone(String calledExplicitPhone) {
		this.calledExplicitPhone = calledExplicitPhone;
	}

	public String getCalledPhone() {
		return calledPhone;
	}

	public void setCalledPhone(String calledPhone) {
		this.calledPhone = calledPhone;
	}

	public String getCallerPhone() {
		return callerPhone;
	}

	public void setCallerPhone(String callerPhone) {
		this.callerPhone = callerPhone;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

}
