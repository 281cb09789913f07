/*
 * Reads SDK level, identifiers, baseband, manufacturer and model from the same-named utility class
 * once, through field initializers at construction. The values are fixed afterwards and appear in
 * the report under these field names.
 */
package com.lormeza.base.debug.infos;

import java.io.Serializable;

public class DeviceInfo implements Serializable{

	private static final long serialVersionUID = -6335708906977630618L;
	
	/**
	 * Fully qualified because this class has the same simple name as the utility it reads.
	 */
	public int sdkver = com.lormeza.base.utils.DeviceInfo.getSdkInt();
	public String uniqueid = com.lormeza.base.utils.DeviceInfo.getDeviceUuid();
	public String sn = com.lormeza.base.utils.DeviceInfo.getSerialNumber();
	public String imei = com.lormeza.base.utils.DeviceInfo.getImei();
	public String imsi = com.lormeza.base.utils.DeviceInfo.getImsi();
	public String mac = com.lormeza.base.utils.DeviceInfo.getMacAddress();
	public String baseband = com.lormeza.base.utils.DeviceInfo.getBasebandVersion();
	public String manufactor = com.lormeza.base.utils.DeviceInfo.getManufacturer();
	public String producttype = com.lormeza.base.utils.DeviceInfo.getModel();
	
	public DeviceInfo(){}
}
