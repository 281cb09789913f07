/*
 * Base for request bodies: each instance stamps the current time, an authenticator derived from
 * the app channel plus that time, the app version name and code, and a fixed platform tag.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.Application;
import com.lormeza.base.http.base.HttpDispatcher;
import com.lormeza.base.http.base.HttpResult;
import com.lormeza.base.utils.AppInfo;
import com.lormeza.base.utils.encrypt.EncryptUtils;

import java.io.Serializable;

public class ProHttpPost extends HttpResult implements Serializable {

	private static final long serialVersionUID = -5892837041593820270L;

	/**
	 * Java initialises fields in textual order, so this must stay above authenticator; moved
	 * below, the concatenation would read the string "null".
	 */
	public String timestamp = HttpDispatcher.formatTime(System.currentTimeMillis());
	
	/** 认证凭证 */
	public String authenticator = EncryptUtils.encrypt(Application.getInstance().channel + timestamp);

	/** 版本号  */
	public String version = AppInfo.getVersionName();

	/**
	 * The numeric version code is sent as a string, for example 42 becomes "42".
	 */
	public String build = String.valueOf(AppInfo.getVersionCode());

	public String platform = "android_zulin";
}
