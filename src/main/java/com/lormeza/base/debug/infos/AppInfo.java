/*
 * Captures the app's package name, debug flag, version and formatted install and build times when
 * the object is constructed. Gson serializes these public fields under their names as written.
 */
package com.lormeza.base.debug.infos;

import com.lormeza.base.Application;
import com.lormeza.base.utils.DateFormatUtils;

import java.io.Serializable;

public class AppInfo implements Serializable{

	private static final long serialVersionUID = -1157252103079021165L;

	public String packagename = Application.getInstance().getPackageName();
	/**
	 * Fully qualified because this class shares its simple name with the utility class it reads
	 * from.
	 */
	public boolean debugmode = com.lormeza.base.utils.AppInfo.isDebugMode();
	public int versioncode = com.lormeza.base.utils.AppInfo.getVersionCode();
	public String versionname = com.lormeza.base.utils.AppInfo.getVersionName();
	public String installtime = DateFormatUtils.formatDate(com.lormeza.base.utils.AppInfo.getInstallTime());
	public String buildtime = DateFormatUtils.formatDate(com.lormeza.base.utils.AppInfo.getBuildTime());
	
	public AppInfo(){}
}
