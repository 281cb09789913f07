/*
 * Builds a text report by serializing each part of a SystemInfo to JSON under its own heading.
 * Both the SystemInfo and the finished text are kept in static fields, so later calls return the
 * first report.
 */
package com.lormeza.base.debug;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lormeza.base.debug.infos.SystemInfo;

public class DebugInfoFormatter {

	private static SystemInfo systemInfo = null;
	private static String cachedInfo = null;
	
	/**
	 * Synchronized so concurrent first calls build one report. The cached text is never refreshed,
	 * so later device changes don't appear.
	 */
	public static synchronized String getDebugInfo(){
		if (!TextUtils.isEmpty(cachedInfo)) return cachedInfo;
		
		if (systemInfo == null) systemInfo = new SystemInfo();
		
		StringBuilder builder = new StringBuilder();
		builder.append("设备参数：\n").append(new Gson().toJson(systemInfo.device)).append("\n"); 
		builder.append("性能参数：\n").append(new Gson().toJson(systemInfo.peformance)).append("\n"); 
		builder.append("屏幕参数：\n").append(new Gson().toJson(systemInfo.screen)).append("\n"); 
		builder.append("软件参数：\n").append(new Gson().toJson(systemInfo.app)).append("\n"); 
		cachedInfo = builder.toString();
		return cachedInfo;
	}
}
