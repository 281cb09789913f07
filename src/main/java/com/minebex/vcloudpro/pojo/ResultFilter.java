/*
 * Filter reply listing the registered phones as Phone entries.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

import java.io.Serializable;
import java.util.List;

public class ResultFilter extends HttpResult {

	private static final long serialVersionUID = -7475630832877627529L;
	public List<Phone> registeredPhone;

	/**
	 * Slimmer than PersonInfo: only name, phone, id and picture come back for each number.
	 */
	public static class Phone implements Serializable {
		private static final long serialVersionUID = 9059082840309586752L;

	    public String name;
	    public String phone;
	    public String id;
	    public String pic;
		
	}
}
