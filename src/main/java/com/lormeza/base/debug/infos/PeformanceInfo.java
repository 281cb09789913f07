/*
 * Reads memory size, CPU core count and the getCpuLevel value once, in the constructor, for the
 * JSON debug report.
 */
package com.lormeza.base.debug.infos;

import java.io.Serializable;

public class PeformanceInfo implements Serializable{

	private static final long serialVersionUID = 961271009677846267L;

	public long memsize;
	public int cpunum;
	public int playerlevel;
	
	public PeformanceInfo(){
		memsize = com.lormeza.base.utils.DeviceInfo.getTotalMemory();
		cpunum = com.lormeza.base.utils.DeviceInfo.getCpuCoreCount();
		playerlevel = com.lormeza.base.utils.DeviceInfo.getCpuLevel();
	}
}
