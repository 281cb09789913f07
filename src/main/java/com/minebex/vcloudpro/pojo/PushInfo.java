package com.minebex.vcloudpro.pojo;

import android.os.Build;

/**
 * Push registration request carrying the device manufacturer, the push id and its type, and a push
 * channel chosen from the manufacturer.
 */
public class PushInfo extends AccountInfo {

	private static final long serialVersionUID = 6540816802548934759L;
	public String model = Build.MANUFACTURER;
	/**
	 * 推送PushId
	 */
	public String pushId;
	
	/**
	 * 推送类型
	 */
	public String pushIdType;
	
	/**
	 * android 或 xiaomi
	 */
	public String pushType= Build.MANUFACTURER.equalsIgnoreCase("xiaomi") ? "xiaomi" : "android";
	
	
}
