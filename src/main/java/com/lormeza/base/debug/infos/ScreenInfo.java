/*
 * Captures display metrics from DisplayUtils once, in the constructor: diagonal size, status bar
 * height, screen width and height, density dpi, density and scaled density. Values are not
 * refreshed later, for example after rotation.
 */
package com.lormeza.base.debug.infos;

import com.lormeza.base.utils.DisplayUtils;

import java.io.Serializable;

public class ScreenInfo implements Serializable{

	private static final long serialVersionUID = -213350167162139813L;
	
	public double inches;
	public int statusbar;
	public int screenwidth;
	public int screenheight;
	public int desitydpi;
	public float desity;
	public float scaledesity;
	
	public ScreenInfo(){
		inches = DisplayUtils.getScreenDiagonalInches();
		statusbar = DisplayUtils.getStatusBarHeight();
		screenwidth = DisplayUtils.getScreenWidth();
		screenheight = DisplayUtils.getScreenHeight();
		desitydpi = DisplayUtils.getScreenDensityDpi();
		desity = DisplayUtils.getDensity();
		scaledesity = DisplayUtils.getScaledDensity();
	}
}
