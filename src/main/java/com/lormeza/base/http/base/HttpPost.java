/*
 * Builds common request fields at construction: a timestamp shifted by HttpDispatcher.timeOffset,
 * an authenticator from EncryptUtils, the app version name and code, and a fixed platform string.
 */
package com.lormeza.base.http.base;

import com.lormeza.base.Application;
import com.lormeza.base.utils.AppInfo;
import com.lormeza.base.utils.encrypt.EncryptUtils;

import java.io.Serializable;

public class HttpPost implements Serializable {

	private static final long serialVersionUID = 5097349956104413424L;

	public String timestamp;
	public String authenticator;
	public String version;
	public String build;
	public String platform;
	
	public HttpPost(){
		timestamp = HttpDispatcher.formatTime(System.currentTimeMillis());
		// The authenticator is computed over the app channel plus this same timestamp string, so
		// it changes with every new object.
		authenticator = EncryptUtils.encrypt(Application.getInstance().channel + timestamp);
		version = AppInfo.getVersionName();
		build = String.valueOf(AppInfo.getVersionCode());
		platform = "android";
	}
}
