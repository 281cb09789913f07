/*
 * Serializable WeChat OAuth token data with a helper that formats it as a cookie string.
 */
package com.lormeza.base.wxapi;

import android.text.TextUtils;

import com.lormeza.base.Application;

import java.io.Serializable;

public class WxOAuth implements Serializable {
	private static final long serialVersionUID = 6058578110407501924L;
	public String errcode;

	public String access_token;
	public String expires_in;
	public String refresh_token;
	public String openid;
	public String scope;
	public String unionid;

	public long saveTime;

	/**
	 * Joins the token fields and the application's app id as semicolon-separated name=value pairs;
	 * a null field appears as null.
	 */
	public String creatCookieStr() {
		return "access_token=" + access_token + "; openid=" + openid
				+ "; refresh_token=" + refresh_token + "; appid="
				+ Application.getInstance().appId + "; unionid=" + unionid;
	}

	public boolean isAvailable() {
		// Usable only when both openid and access_token are non-empty.
		return !TextUtils.isEmpty(openid) && !TextUtils.isEmpty(access_token);
	}
}
