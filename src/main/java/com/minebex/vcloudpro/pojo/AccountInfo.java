/*
 * Base request body that identifies the caller. When an instance is built, accountid and token are
 * copied from the app's current login result, or set to empty strings if there is no login result.
 * Subclasses add request-specific fields on top of these.
 */
package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;

public class AccountInfo extends ProHttpPost {

	private static final long serialVersionUID = -7697569136627400660L;
	/**
	 * 用户账号Id
	 */
	public String accountid = ((App_Pro) App_Pro.getInstance()).getLoginResult() == null ? ""
			: ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid;
	/**
	 * 用户名
	 */
	public String username;
	/**
	 * 一卡通密码
	 */
	public String pwd;
	/**
	 * 手机号码
	 */
	public String phone;
	/**
	 * 用户统一验证码（登陆获得）
	 */
	public String token = ((App_Pro) App_Pro.getInstance()).getLoginResult() == null ? ""
			: ((App_Pro) App_Pro.getInstance()).getLoginResult().token;
	/**
	 * 验证类型
	 */
	public String identity;
	/**
	 * 设备唯一识别码
	 */
	public String deviceInfo;
	/**
	 * 修改密码的验证码
	 */
	public String validateCode;
	/**
	 * 获取验证码的类型
	 */
	public String op;

	public String hostid;

}
