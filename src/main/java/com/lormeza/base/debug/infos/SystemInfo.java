/*
 * Groups the four info snapshots. Constructing one runs every device, performance, screen and app
 * query, in field declaration order.
 */
package com.lormeza.base.debug.infos;

import java.io.Serializable;

public class SystemInfo implements Serializable {

	private static final long serialVersionUID = -2078440006378918086L;

	public DeviceInfo device = new DeviceInfo();
	public PeformanceInfo peformance = new PeformanceInfo();
	public ScreenInfo screen = new ScreenInfo();
	public AppInfo app = new AppInfo();
	
	public SystemInfo(){}
}
